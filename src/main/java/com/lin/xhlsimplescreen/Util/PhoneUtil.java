/*
 * Reads device details: this app's version name through MyApp's context, and the build's brand and
 * model.
 */
package com.lin.xhlsimplescreen.Util;

import android.content.pm.PackageManager;
import android.os.Build;

import com.lin.xhlsimplescreen.AD.MyApp;

public class PhoneUtil {

    /**
     * 本应用的版本名
     */
    public static String getAPPVersion() {
        try {
            return MyApp.getContext().getPackageManager().getPackageInfo(MyApp.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed package lookup gives an empty version name.
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
