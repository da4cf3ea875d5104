/*
 * Wraps one preferences file in which the port defaults to 54321 and every ApiEnum switch defaults
 * to on.
 */
package com.lin.xhlsimplescreen.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lin.xhlsimplescreen.HttpServer.ApiEnum;

/**
 * 保存投屏设置：端口和各个API的开关
 */
public class DataUtil {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("DataUtil", Context.MODE_PRIVATE);
    }

    public static int getHttpPort(Context context) {
        return sp(context).getInt("httpPort", 54321);
    }

    public static void setHttpPort(Context context, int port) {
        sp(context).edit().putInt("httpPort", port).apply();
    }

    public static boolean getAPI(Context context, ApiEnum apiEnum) {
        // The key is the enum constant's name, so renaming a constant brings its stored switch
        // back to the default true.
        return sp(context).getBoolean(apiEnum.name(), true);
    }

    public static void setAPI(Context context, ApiEnum apiEnum, boolean open) {
        sp(context).edit().putBoolean(apiEnum.name(), open).apply();
    }
}
