/*
 * Singleton that keeps at most one full-screen overlay ImageView. open reuses the image path saved
 * in preferences, or asks the user to pick one picture and saves its path first. show removes any
 * existing overlay and then adds a new one at half opacity that lets touches through; stop removes
 * it. isRunning reports only whether an overlay view is held and ignores both of its arguments.
 */
package com.lin.xhlsimplescreen.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lin.xhlsimplescreen.Util.LayoutDialogUtil;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;

import java.util.ArrayList;

/**
 * 壁纸：把选中的图片放在半透明、不可触摸的悬浮窗中盖在屏幕上
 */
public class DoubleUtils {

    private static final DoubleUtils ourInstance = new DoubleUtils();
    /**
     * The overlay currently attached to the window manager, or null when none is shown; show and
     * stop keep the two in step.
     */
    private ImageView mImageView;

    public static DoubleUtils getInstance() {
        return ourInstance;
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("DoubleUtils", Context.MODE_PRIVATE);
    }

    public static boolean getShowTip(Context context) {
        return sp(context).getBoolean("showTip", false);
    }

    public static void setShowTip(Context context, boolean showTip) {
        sp(context).edit().putBoolean("showTip", showTip).apply();
    }

    public static void setSaveBitmap(Context context, String path) {
        sp(context).edit().putString("saveBitmap", path).apply();
    }

    /**
     * 说明功能，并把用户的选择交给listener
     */
    public static void showTip(Activity activity, final OnResultClickListener onResultClickListener) {
        LayoutDialogUtil.showSureDialog(activity, false, "透明壁纸", "开启后，所选图片会半透明地盖在屏幕上，不影响操作。",
                true, true, "取消", "开启", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean sure) {
                        onResultClickListener.result(sure);
                    }
                });
    }

    /**
     * 有保存的图片时直接显示，否则先让用户选择一张
     */
    public void open(final Activity activity) {
        // The empty default means no picture is saved, so the code falls through to the picker.
        String path = sp(activity).getString("saveBitmap", "");
        if (!TextUtils.isEmpty(path)) {
            show(activity, path);
            return;
        }
        YYChoseSDK.getInstance(activity).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
            @Override
            public void onResult(ArrayList<Photo> arrayList, boolean b) {
                // The picker was asked for a single picture, so only the first entry is read; its
                // path is saved before showing, so the next open skips the picker.
                setSaveBitmap(activity, arrayList.get(0).path);
                show(activity, arrayList.get(0).path);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void show(Context context, String path) {
        // Removing the previous overlay first keeps only one view attached, even when show is
        // called twice.
        stop();
        // The view is built on the application context, so the overlay does not reference the
        // activity that asked for it.
        mImageView = new ImageView(context.getApplicationContext());
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageView.setImageBitmap(BitmapFactory.decodeFile(path));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // A window alpha of 0.5 makes the picture half transparent over everything below it, and
        // the not-touchable and not-focusable flags let taps and keys reach what lies underneath.
        params.alpha = 0.5f;
        ((WindowManager) mImageView.getContext().getSystemService(Context.WINDOW_SERVICE)).addView(mImageView, params);
    }

    public void stop() {
        if (mImageView != null) {
            ((WindowManager) mImageView.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(mImageView);
            mImageView = null;
        }
    }

    public boolean isRunning(Context context, String packageName) {
        return mImageView != null;
    }

    public interface OnResultClickListener {
        void result(boolean b);
    }
}
