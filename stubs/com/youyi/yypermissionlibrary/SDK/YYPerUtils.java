/*
 * A waiting listener sits in one static slot, so a newer request replaces it.
 * onRequestPermissionsResult empties the slot before answering, answers true only for a non-empty,
 * all-granted result, and does nothing when the slot is empty.
 */
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.youyi.yyviewsdklibrary.YYSDK;

/**
 * Replacement of the maker's permission library: runtime permissions, overlay and settings pages.
 * A permission already held answers true at once; else it is requested, and the screen hands the
 * user's answer to onRequestPermissionsResult.
 */
public class YYPerUtils {

    private static final String[] SD = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static OnPerListener sListener;

    public static void sdThree(Activity activity, String tip, OnPerListener listener) {
        request(activity, listener, SD);
    }

    public static void sdMIThree(Activity activity, String tip, OnPerListener listener) {
        request(activity, listener, SD);
    }

    public static void image(Activity activity, String tip, OnPerListener listener) {
        request(activity, listener, Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static void request(Activity activity, OnPerListener listener, String... permissions) {
        if (has(permissions)) {
            listener.result(true, "");
            return;
        }
        sListener = listener;
        activity.requestPermissions(permissions, 1);
    }

    /**
     * The user's answer to the last request.
     */
    public static void onRequestPermissionsResult(int[] grantResults) {
        if (sListener == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        OnPerListener listener = sListener;
        sListener = null;
        listener.result(granted, "");
    }

    private static boolean has(String... permissions) {
        for (String permission : permissions) {
            if (YYSDK.getContext().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasSD() {
        return has(SD);
    }

    public static boolean hasOp() {
        return Settings.canDrawOverlays(YYSDK.getContext());
    }

    public static void openOp() {
        start(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + YYSDK.getContext().getPackageName())));
    }

    public static boolean hasBgOp() {
        PowerManager powerManager = (PowerManager) YYSDK.getContext().getSystemService(Context.POWER_SERVICE);
        return powerManager.isIgnoringBatteryOptimizations(YYSDK.getContext().getPackageName());
    }

    public static void gotoSettingByPackName(Context context, String packageName) {
        start(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName)));
    }

    private static void start(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        YYSDK.getContext().startActivity(intent);
    }
}
