/*
 * Runs the app's home screen. It binds the layout's views, wires a side drawer of settings rows
 * (feedback mail, share, store page, privacy and service pages, exit), and routes taps on the main
 * tiles to file history, share lists, file sharing or screen casting. onCreate must call initView
 * before setDetail and setClick, because both use the fields initView fills. The two main tiles
 * first check the network. When ADSDK.mIsGDT is false they may show an ad first and continue from
 * its finish callback. File sharing also passes a storage permission request before
 * ShareFileMainActivity opens.
 */
package com.lin.xhlsimplescreen.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lin.xhlsimplescreen.AD.ADSDK;
import com.lin.xhlsimplescreen.AD.MyApp;
import com.lin.xhlsimplescreen.R;
import com.lin.xhlsimplescreen.Util.ActivityUtil;
import com.lin.xhlsimplescreen.Util.DebugUtli;
import com.lin.xhlsimplescreen.Util.LayoutDialogUtil;
import com.lin.xhlsimplescreen.Util.PhoneUtil;
import com.lin.xhlsimplescreen.Util.RandomUtil;
import com.youyi.screentoweblibrary.SDK.YYScreenToWebSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.SignEnum;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.List;

import org.opencv.scan.SDK.YYScanSDK;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    ImageView mBtLeft;
    LinearLayout mIngImg;
    RelativeLayout mIdIntLayout;
    RoundedImageView mImgUserLogo;
    MyNameDetailView mIdBtQuetion;
    MyNameDetailView mIdBtShare;
    MyNameDetailView mIdBtUpdate;
    MyNameDetailView mIdPrivate;
    MyNameDetailView mIdServer;
    TextView mIdBtExit;
    LinearLayout mIdLeft;
    DrawerLayout mIdDrawlayout;
    /**
     * Shared by every handler that launches an activity. Each one assigns a fresh Intent just
     * before startActivity, so no extras carry over from one launch to the next.
     */
    private Intent mIntent;
    private ImageView mBtHistory;
    private RelativeLayout mIdScreenLayout;
    private MyNameDetailView mBtShareList;
    private MyNameDetailView mBtShareSdk;
    private LinearLayout mOutImg1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_main);

        // Must run first: setDetail and setClick below dereference the view fields assigned here
        // and would throw NullPointerException if those fields were still null.
        initView();
        // Shows the version on the update row as the label 当前版本： followed by the string from
        // PhoneUtil.getAPPVersion().
        mIdBtUpdate.setDetail("当前版本：" + PhoneUtil.getAPPVersion());
        setClick();

        // Release builds must carry the expected signature, otherwise the app exits
        if (DebugUtli.isDebugVersion(MyApp.getContext()) || YYSDK.getInstance().isRightSign(SignEnum.haifei)) {

        } else {
            MyApp.getInstance().exit();
        }

        initFirstTime();

        // Debug builds only: a long press on the user logo opens the camera scanner. Returning
        // true consumes the press, so no normal click follows it.
        if (DebugUtli.isDebugVersion(MyApp.getContext())) {
            mImgUserLogo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    YYScanSDK.getInstance().cameraScan(MainActivity.this, new YYScanSDK.OnBitmapListResultListener() {
                        @Override
                        public void result(boolean b, List<Bitmap> bitmaps) {
                        }
                    });
                    return true;
                }
            });
        }

        // Debug builds only: a long press on the drawer button opens ShareSettingActivity. A short
        // tap still goes to onClick and opens the drawer.
        if (DebugUtli.isDebugVersion(MyApp.getContext())) {
            mBtLeft.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    ActivityUtil.skipActivity(MainActivity.this, ShareSettingActivity.class);
                    return true;
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Attaches tap handlers to the drawer rows. Every MyNameDetailView listener must also
     * implement onChecked, which stays empty because these rows only react to taps.
     */
    private void setClick() {
        //初始化反馈与建议的信息
        mIdBtQuetion.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                sendMail();
            }

            @Override
            public void onChecked(boolean checked) {

            }
        });
        mIdBtShare.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                shareapk();
            }

            @Override
            public void onChecked(boolean checked) {

            }
        });
        mIdBtUpdate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    // NEW_TASK lets the store run in its own task. CLEAR_TOP removes activities
                    // above an existing instance of the target.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);

                    // 跳转到应用市场
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.err("搜索失败");
                }
            }

            @Override
            public void onChecked(boolean checked) {

            }
        });
        mIdPrivate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Both policy rows open WebViewActivity with a title and a URL built from
                // ADSDK.HOST, for example HOST plus /private.html here and HOST plus /server.html
                // below.
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean checked) {

            }
        });
        mIdServer.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean checked) {

            }
        });
        mIdBtExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation dialog with 取消 and 确定 buttons. The app exits only when the callback
                // reports sure as true, so cancelling leaves it running.
                LayoutDialogUtil.showSureDialog(MainActivity.this, true, "温馨提示", "您是否要退出APP?", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean sure) {
                        if (sure) {
                            MyApp.getInstance().exit();
                        }
                    }
                });
            }
        });
    }


    /**
     * Email反馈
     */
    private void sendMail() {

        try {
            // ACTION_SENDTO with a mailto: URI targets mail apps only. The body puts brand and
            // model after localized labels, and the subject appends getVersion(), which is an
            // empty string when the lookup fails.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            String emailMsg = getString(R.string.pbb) + PhoneUtil.getBrand() + "\n"
                    + getString(R.string.pdn) + PhoneUtil.getModel() + "\n"
                    + getString(R.string.qsn);
            intent.setData(Uri.parse("mailto:" + "feedback@support.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + getVersion());
            intent.putExtra(Intent.EXTRA_TEXT, emailMsg);
            startActivity(intent);

        } catch (Exception e) {
            // Reached when no installed app can handle the mail intent, since startActivity throws
            // in that case.
            ToastUtil.warning("手机不支持");
            e.printStackTrace();
        }
    }

    /**
     * 分享应用
     */
    private void shareapk() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Shares plain text: a store link whose pkgname parameter is this app's package name, read
        // from the application context.
        intent.putExtra(Intent.EXTRA_TEXT, "https://a.app.qq.com/o/simple.jsp?pkgname=" +
                MyApp.getContext().getPackageName());
        intent.setType("text/plain");
        //设置分享列表的标题，并且每次都显示分享列表
        startActivity(Intent.createChooser(intent, "分享到"));
    }

    /**
     * 获取应用的版本名，失败时返回空字符串
     */
    private String getVersion() {
        try {
            // getPackageName()是本应用的包名
            String packname = getPackageName();
            PackageManager packageManager = getPackageManager();
            // Flags 0 requests only basic package info. The catch covers NameNotFoundException and
            // returns an empty string, so the mail subject can still be built.
            PackageInfo packInfo = packageManager.getPackageInfo(packname, 0);
            return packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private void initView() {
        mBtLeft = findViewById(R.id.bt_left);
        mIngImg = findViewById(R.id.ing_img);
        mIdIntLayout = findViewById(R.id.id_int_layout);
        mImgUserLogo = findViewById(R.id.img_user_logo);
        mIdBtQuetion = findViewById(R.id.id_bt_quetion);
        mIdBtShare = findViewById(R.id.id_bt_share);
        mIdBtUpdate = findViewById(R.id.id_bt_update);
        mIdServer = findViewById(R.id.id_server);
        mIdPrivate = findViewById(R.id.id_private);
        mIdBtExit = findViewById(R.id.id_bt_exit);
        mIdLeft = findViewById(R.id.id_left);
        mIdScreenLayout = findViewById(R.id.id_screen_layout);
        mIdDrawlayout = findViewById(R.id.id_drawlayout);
        mBtHistory = findViewById(R.id.bt_history);
        mOutImg1 = findViewById(R.id.out_img1);

        // This activity itself handles clicks on these views. onClick tells them apart by view id.
        mBtLeft.setOnClickListener(this);
        mIdIntLayout.setOnClickListener(this);
        mBtHistory.setOnClickListener(this);

        mIdScreenLayout.setOnClickListener(this);
        // The two share rows are found here and use the same onClick. They do not use the item
        // listeners set up in setClick.
        mBtShareList = findViewById(R.id.bt_share_list);
        mBtShareSdk = findViewById(R.id.bt_share_sdk);
        mBtShareList.setOnClickListener(this);
        mBtShareSdk.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each case reads a fixed resource id. A view whose id has no case does nothing.
        switch (v.getId()) {
            case R.id.bt_history:

                // File history opens directly, with no network check and no ad.
                mIntent = new Intent(this, FileHistoryActivity.class);
                startActivity(mIntent);

                break;
            case R.id.bt_left:
                // Opens the side drawer from the start edge, which is left in left-to-right
                // layouts.
                mIdDrawlayout.openDrawer(Gravity.START);
                break;
            // Both share rows hand off to YYSDK, passing this activity as the context.
            case R.id.bt_share_list:
                YYSDK.getInstance().jumpShareList(this);
                break;
            case R.id.bt_share_sdk:
                YYSDK.getInstance().jumpShareSDK(this);
                break;
            case R.id.id_int_layout:

                // Without a network connection the tap only shows a toast, and break leaves the
                // switch before any ad or file screen.
                if (!ADSDK.getInstance().isNetworkConnected(MyApp.getContext())) {
                    ToastUtil.warning("请先打开网络");
                    break;
                }

                // When ADSDK.mIsGDT is true the ad step is skipped, and the permission flow starts
                // at once.
                if (ADSDK.mIsGDT) {
                    openShareFile();
                } else {

                    // The ad path runs only when the random draw hits 2, and openShareFile is
                    // called from the ad's finish callback whatever its result, so the file screen
                    // always opens, with or without an ad.
                    if (RandomUtil.getRandomNum(1, 5) == 2) {
                        ADSDK.getInstance().showAD(this, false, new ADSDK.OnADFinishListener() {
                            @Override
                            public void result(boolean over) {
                                openShareFile();

                            }
                        });
                    } else {
                        openShareFile();
                    }
                }
                break;
            case R.id.id_screen_layout:

                // Same network check as the file-sharing tile.
                if (!ADSDK.getInstance().isNetworkConnected(MyApp.getContext())) {
                    ToastUtil.warning("请先打开网络");
                    break;
                }

                // As with the file tile, a true mIsGDT starts casting at once without an ad.
                if (ADSDK.mIsGDT) {
                    startScreenToWeb();
                } else {
                    // The ad path runs only when the random draw hits 3; startScreenToWeb is called from
                    // the finish callback regardless of the over flag, so casting always starts once
                    // the ad ends.
                    if (RandomUtil.getRandomNum(1, 5) == 3) {
                        ADSDK.getInstance().showAD(this, false, new ADSDK.OnADFinishListener() {
                            @Override
                            public void result(boolean over) {
                                startScreenToWeb();
                            }
                        });
                    } else {
                        startScreenToWeb();
                    }
                }
                break;
        }
    }

    private void startScreenToWeb() {
        // Casting runs only on API 21 (Lollipop) or higher. Older devices get the 当前手机不支持 toast
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Passes the application context rather than this activity.
            YYScreenToWebSDK.getInstance().start(MyApp.getContext());
        } else {
            Toast.makeText(this, "当前手机不支持", Toast.LENGTH_SHORT).show();
        }
    }

    private void openShareFile() {
        // Asks for storage permission and shows a reason text explaining that local files are read
        // and cast to a computer. Only a grant opens ShareFileMainActivity. A denial shows a toast
        // saying the server role needs storage access.
        YYPerUtils.sdThree(this, "软件需要先申请存储权限哦\n"
                        + "申请目的：为了实现读取本地文件并投屏到电脑的功能",
                new OnPerListener() {
                    @Override
                    public void result(boolean granted, String s) {

                        if (granted) {
                            mIntent = new Intent(MainActivity.this, ShareFileMainActivity.class);
                            startActivity(mIntent);
                        } else {
                            ToastUtil.warning("设为服务端需要存储权限！");
                        }
                    }
                });

    }

    private void initFirstTime() {
    }
}
