/*
 * Its only addition to Activity is passing permission results on to YYPerUtils after the
 * framework's own handling, so every subclass gets that library's callbacks.
 */
package com.lin.xhlsimplescreen.Activity;

import android.app.Activity;

import com.youyi.yypermissionlibrary.SDK.YYPerUtils;

/**
 * 所有页面的基类
 */
public class BaseActivity extends Activity {

    /**
     * 权限申请的结果交给 YYPerUtils 回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YYPerUtils.onRequestPermissionsResult(grantResults);
    }
}
