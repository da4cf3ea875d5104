/*
 * Starts the local HTTP server once storage permission is granted, then shows the server address
 * as text and as a QR code. The QR code is also saved as a PNG in the app's files so it can be
 * enlarged or shared, and the address can be copied. onCreate asks for the permission and wires
 * the listeners. initWifiData, onResume and the Wi-Fi branch of the EventBus network handler each
 * rebuild the QR bitmap and mConnectCodePath, so the enlarge and share taps use whichever file was
 * saved last. A switch turns a DoubleUtils feature on or off, behind a one-time confirmation and
 * two permission requests.
 */
package com.lin.xhlsimplescreen.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZxindSDK.ZxingSdk;
import com.bumptech.glide.Glide;
import com.lin.xhlsimplescreen.AD.MyApp;
import com.lin.xhlsimplescreen.Bean.NetStateBean;
import com.lin.xhlsimplescreen.HttpServer.SearchSDK;
import com.lin.xhlsimplescreen.R;
import com.lin.xhlsimplescreen.Util.NetUtils;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareFileMainActivity extends BaseActivity implements View.OnClickListener {
    TitleBarView mIdTitleBar;
    TextView mIdTipMsg;
    LinearLayout mIdTipLayout;
    LinearLayout mIdTipLayout1;
    TextView mIdOpenWifi;
    LinearLayout mIdNoWifiLayout;
    MyNameDetailView mIdSave;
    ImageView mIdZxingCode;
    TextView mIdIp;
    ImageView mIdCopy;
    TextView mBtShare;
    /**
     * Used only to post the delayed clipboard read in onResume; it is created in onCreate, before
     * onResume can post to it.
     */
    private Handler mHandler;
    /**
     * Absolute path of the saved QR PNG, or "" if saving failed; it stays null until the first QR
     * code is built, and share's TextUtils.isEmpty check catches both cases.
     */
    private String mConnectCodePath;
    private Bitmap mQrCodeBitmap;

    private static final String TAG = "ShareFileMainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_file);
        mHandler=new Handler();
        initView();
        // EventBus throws if the same subscriber is registered twice, so registration is guarded;
        // onDestroy unregisters it.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Starting the server and building the QR code wait for this callback; if the user
        // refuses, the whole app is closed through MyApp.exit().
        YYPerUtils.sdThree(ShareFileMainActivity.this,"投屏文件到电脑需要先申请存储权限哦（用于读取本地文件进行投屏）", new OnPerListener() {
            @Override
            public void result(boolean b, String s) {
                if(b){
                    initWifiData();
                }else {
                    MyApp.getInstance().exit();
                }
            }
        });


        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {
                startActivity(new Intent(ShareFileMainActivity.this,ShareSettingActivity.class));
            }

            @Override
            public void onBackClick(View v) {
                finish();
            }
        });

        mIdSave.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {

            }

            @Override
            public void onChecked(boolean b) {
                // While hasOp() is false, openOp() is called and the switch is forced back off;
                // onResume later resyncs it from DoubleUtils.isRunning.
                if(!YYPerUtils.hasOp()){
                    YYPerUtils.openOp();
                    mIdSave.setChecked(false);
                    return;
                }
                if(b){
                    // The confirmation dialog appears only while the stored flag is false;
                    // accepting it stores true, so later checks go straight to openWall.
                    if(DoubleUtils.getShowTip(MyApp.getContext())){
                        openWall();
                    }else {
                        DoubleUtils.showTip(ShareFileMainActivity.this, new DoubleUtils.OnResultClickListener() {
                            @Override
                            public void result(boolean b) {
                                if(b){
                                    DoubleUtils.setShowTip(MyApp.getContext(),true);
                                    openWall();
                                }else {
                                    mIdSave.setChecked(false);
                                }
                            }
                        });

                    }

                }else {
                    // Turning the switch off clears the stored bitmap value to "" before stopping.
                    DoubleUtils.setSaveBitmap(MyApp.getContext(),"");
                    DoubleUtils.getInstance().stop();
                }
            }
        });
    }

    private void initWifiData() {
        // Base data is set up before the server starts, and the address is read only after
        // startHttpServer, so the text and the QR code show the running server.
        MyApp.getInstance().initBaseData();
        MyApp.getInstance().startHttpServer();
        mIdIp.setText(SearchSDK.getInstance().getServerAddress());
        // Encodes the address into a 350-pixel QR code, passing the app icon bitmap as the third
        // argument.
        mQrCodeBitmap = ZxingSdk.createQRCode(SearchSDK.getInstance().getServerAddress(), 350,
                BitmapFactory.decodeResource(getResources(), R.drawable.icon));
        // The fixed name "connectCode" means each rebuild overwrites the same connectCode.png in
        // getFilesDir().
        mConnectCodePath=saveBitmapToAPPFile(mQrCodeBitmap,"connectCode");
        Glide.with(this).load(mQrCodeBitmap).into(mIdZxingCode);
    }

    /**
     * Runs on the main thread because it changes view visibility and rebuilds the QR image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetStateBean bean) {
        // NONE and Data both show the no-Wi-Fi layout; WIFI hides it and runs initWifiData again,
        // which also calls startHttpServer again. Any other value changes nothing.
        switch (bean.getNetType()) {
            case NONE:
            case Data:
                mIdNoWifiLayout.setVisibility(View.VISIBLE);
                break;
            case WIFI:
                mIdNoWifiLayout.setVisibility(View.GONE);
                initWifiData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The switch is re-read every resume because the user may come back from the permission or
        // settings screens with the state changed.
        mIdSave.setChecked(DoubleUtils.getInstance().isRunning(ShareFileMainActivity.this,getPackageName()));
        // After a 1000 ms delay, the clipboard text is stored in the static SearchSDK.mPasteText
        // for the server side to use.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SearchSDK.mPasteText = getCopyText();
            }
        }, 1000);

        // Each tip row is visible only while its permission is missing; tapping it opens the
        // matching screen in onClick.
        mIdTipLayout.setVisibility(YYPerUtils.hasOp()? View.GONE:View.VISIBLE);
        mIdTipLayout1.setVisibility(YYPerUtils.hasBgOp()? View.GONE:View.VISIBLE);

        if (NetUtils.isWifiConnected(this)) {
            mIdNoWifiLayout.setVisibility(View.GONE);
            // 有权限就获取IP
             if (YYPerUtils.hasSD()) {
                 mIdIp.setText(SearchSDK.getInstance().getServerAddress());
                mQrCodeBitmap = ZxingSdk.createQRCode(SearchSDK.getInstance().getServerAddress(), 350,
                        BitmapFactory.decodeResource(getResources(), R.drawable.icon));
                 mConnectCodePath=saveBitmapToAPPFile(mQrCodeBitmap,"connectCode");
                 Glide.with(this).load(mQrCodeBitmap).into(mIdZxingCode);
                 }
        }else {
            mIdNoWifiLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取剪切板中的文本。
     *
     * @return 剪切板中的文本。
     */
    private String getCopyText() {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            return clipboard.getPrimaryClip().getItemAt(0).getText().toString().replace(" ", "").trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void setClick() {
    }

    private void openWifi() {
        // If the Wi-Fi settings screen cannot be launched, the exception is swallowed and the tap
        // does nothing.
        try {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } catch (Exception e) {
            try {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            } catch (Exception ee) {
            }
        }
    }

    /**
     * 分享二维码
     *
     * @param path
     */
    private void share(String path) {
        // An empty path is what saveBitmapToAPPFile returns on failure.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.err("分享失败！");
            return;
        }
        Uri imageUri = Uri.fromFile(new File(path));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //provider authorities
            imageUri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(path));
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/*");
        // The chooser is started from the application context, which requires
        // FLAG_ACTIVITY_NEW_TASK, so both intents carry it.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent = Intent.createChooser(shareIntent, "分享到");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getContext().startActivity(intent);
    }

    /**
     * 设置内容至剪切板中。
     *
     * @param context
     * @param content ：内容。
     */
    public void setCopyText(Context context, String content) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The "Label" text is only the clip's description; the success toast is shown only if
            // setPrimaryClip did not throw.
            ClipData clip = ClipData.newPlainText("Label", content);
            clipboard.setPrimaryClip(clip);
            ToastUtil.success("已复制到剪切板！");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and stateless: writes the bitmap to <filesDir>/<picName>.png and returns its absolute
     * path, or "" on any exception. An existing file of that name is overwritten.
     */
    public static String saveBitmapToAPPFile(Bitmap bmp,String picName) {
        try {

            ByteArrayOutputStream baos=new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the bytes.
            bmp.compress(Bitmap.CompressFormat.PNG,100,baos);
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//字节数组输入流

            File file = new File(MyApp.getContext().getFilesDir()+"", picName+".png");
            // Parent directories are created only when the file does not exist yet.
            if (!file.exists()) {
                File parent = new File(file.getParent());
                parent.mkdirs(); //创建父目录文件

                file.createNewFile(); //创建文件
            }
            FileOutputStream fos = new FileOutputStream(file);
            //创建字节数组输出流
            byte[] buf=new byte[10];
            // The PNG bytes are copied in 10-byte reads into a second buffer and then written in
            // one call; a 1,234-byte PNG takes 124 reads before read returns -1.
            int len=0;
            ByteArrayOutputStream bos=new ByteArrayOutputStream();

            //将输入流中的数据写到输出流中保存
            while((len=isBm.read(buf))!=-1){
                bos.write(buf,0,len);
            }

            fos.write(bos.toByteArray()); //将字节写入文件

            bos.close();
            isBm.close();
            //刷新输出流
            fos.flush();
            fos.close();
            // Returned only after flush and close succeed; an exception at any earlier step leads
            // to "".
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Binds the views and sends all six clickable views to onClick; findViewById must run after
     * setContentView.
     */
    private void initView() {
        mIdTitleBar =  findViewById(R.id.id_title_bar);
        mIdTipMsg =  findViewById(R.id.id_tip_msg);
        mIdTipLayout =  findViewById(R.id.id_tip_layout);
        mIdTipLayout1 =  findViewById(R.id.id_tip_layout1);
        mIdOpenWifi =  findViewById(R.id.id_open_wifi);
        mIdNoWifiLayout =  findViewById(R.id.id_no_wifi_layout);
        mIdSave =  findViewById(R.id.id_save);
        mIdZxingCode =  findViewById(R.id.id_zxing_code);
        mIdIp =  findViewById(R.id.id_ip);
        mIdCopy =  findViewById(R.id.id_copy);
        mBtShare =  findViewById(R.id.bt_share);

        mIdTipLayout.setOnClickListener(this);
        mIdTipLayout1.setOnClickListener(this);
        mIdOpenWifi.setOnClickListener(this);
        mIdZxingCode.setOnClickListener(this);
        mIdCopy.setOnClickListener(this);
        mBtShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tip_layout:
                YYPerUtils.openOp();
                break;
            case R.id.id_tip_layout1:
                YYPerUtils.gotoSettingByPackName(this,getPackageName());
                break;
            case R.id.id_open_wifi:
                openWifi();
                break;
            case R.id.id_zxing_code:
                // Enlarges the saved QR file; the path is null or "" until a QR code has been
                // saved.
                YYSDK.getInstance().showBigImg(this,(ImageView)v,mConnectCodePath,true);

                break;
            case R.id.id_copy:
                // Copies the current server address from SearchSDK, not the text shown in mIdIp.
                setCopyText(this,SearchSDK.getInstance().getServerAddress());
                break;
            case R.id.bt_share:
                share(mConnectCodePath);
                break;
        }
    }

    /**
     * Two permission requests run in sequence: first image, then sdThree. DoubleUtils.open runs
     * only after both are granted, and a refusal at either step turns the switch off and shows a
     * warning.
     */
    private void openWall() {
        YYPerUtils.image(ShareFileMainActivity.this, "设置壁纸需要申请读取壁纸共享图片权限哦", new OnPerListener() {
            @Override
            public void result(boolean b, String s) {
                if(b){
                    YYPerUtils.sdThree(ShareFileMainActivity.this,"设置壁纸需要申请存储权限哦", new OnPerListener() {
                        @Override
                        public void result(boolean b, String s) {
                            if(b){
                                DoubleUtils.getInstance().open(ShareFileMainActivity.this);
                            }else {
                                mIdSave.setChecked(false);
                                ToastUtil.warning("缺少必要权限！'");
                            }
                        }
                    });

                }else {
                    mIdSave.setChecked(false);
                    ToastUtil.warning("软件需要申请存储权限才可以正常运行哦！'");
                }
            }
        });
    }
}
