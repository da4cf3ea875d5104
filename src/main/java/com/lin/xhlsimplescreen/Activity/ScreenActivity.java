/*
 * Lets the user push a text file or a picture. Each button first requests storage permission, then
 * opens a picker for a single item. The chosen path is passed to YYUploadSDK. A successful upload
 * shows a QR dialog for the returned link, and a failure shows the SDK's message as an error
 * toast. Each step runs only inside the callback of the step before it, so nothing is uploaded
 * unless permission is granted and a file is chosen.
 */
package com.lin.xhlsimplescreen.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lin.xhlsimplescreen.AD.OnBasicListener;
import com.lin.xhlsimplescreen.AD.YYUploadSDK;
import com.lin.xhlsimplescreen.R;
import com.lin.xhlsimplescreen.Util.LayoutDialogUtil;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送
 */

public class ScreenActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView mIdTitleBar;
    private LinearLayout mBtTxt;
    private LinearLayout mBtPng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen);
        initView();
        // Only the back action does anything, and it closes this screen. Menu and title clicks are
        // ignored.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onMenuClick(View v) {

            }

            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }
        });
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mBtTxt = findViewById(R.id.bt_txt);
        mBtPng = findViewById(R.id.bt_png);
        mBtTxt.setOnClickListener(this);
        mBtPng.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_txt:
                sendText();
                break;
            case R.id.bt_png:
                sendPng();
                break;
        }
    }

    /**
     * Requests storage permission with the shown reason, then opens the picture chooser.
     */
    private void sendPng() {
        String tip = "本地存储权限申请目的：\n" +
                "读取本地图片文件、编辑图片、保存图片、分享图片等";
        YYPerUtils.sdMIThree(this, tip, new OnPerListener() {
            @Override
            public void result(boolean b, String s) {
                // If permission is denied, the flow stops here and no chooser opens.
                if (!b) {
                    return;
                }
                //选择图片上传
                YYChoseSDK.getInstance(ScreenActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                    @Override
                    public void onResult(ArrayList<Photo> arrayList, boolean b) {
                        // Only the first selected photo is uploaded.
                        String filePath = arrayList.get(0).path;
                        // Passing "png" routes the upload to the image endpoint.
                        uploadFile(filePath, "png");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    private void sendText() {
        String tip = "本地存储权限申请目的：\n" +
                "读取本地文件、文件分享、文件保存";
        YYPerUtils.sdThree(this, tip, new OnPerListener() {
            @Override
            public void result(boolean b, String s) {
                if (!b) {
                    return;
                }
                //选择文本文件上传
                YYPickSDK.getInstance(ScreenActivity.this).choseFile("txt", 1, false, new YYPickSDK.OnPickListener() {
                    @Override
                    public void result(boolean b, String s, List<String> list) {
                        // An unsuccessful pick does nothing, so no upload or message follows.
                        if (b) {
                            String path = list.get(0);
                            // Passing "txt" makes uploadFile use the text endpoint.
                            uploadFile(path, "txt");
                        }
                    }
                });
            }
        });
    }

    private void uploadFile(final String filePath, String fileType) {
        // Only the exact string "txt" selects the text endpoint. Any other type is uploaded as an
        // image.
        YYUploadSDK.getInstance().uploadFile(filePath, "txt".equals(fileType), new OnBasicListener() {
            @Override
            public void result(boolean b, String s) {
                if (b) {
                    //显示访问链接的二维码
                    showZxing(filePath, s);
                } else {
                    // On failure, s holds the SDK's message, either the network-error text or the
                    // upload-failure text.
                    ToastUtil.err(s);
                }
            }
        });
    }

    /**
     * Opens the shared dialog showing the success message, the local path and the returned link s
     * for scanning.
     */
    private void showZxing(String filePath, String s) {
        LayoutDialogUtil.getInstance().showZxing(this, "文件投屏成功，可扫码开启浏览", filePath, s, true);
    }
}
