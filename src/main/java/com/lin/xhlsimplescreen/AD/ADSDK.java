/*
 * Holds the base address for the policy and agreement pages, and a shared singleton whose network
 * check asks NetUtils for the active connection type. showAD shows nothing and calls the listener
 * once with true before it returns.
 */
package com.lin.xhlsimplescreen.AD;

import android.app.Activity;
import android.content.Context;

import com.lin.xhlsimplescreen.Util.NetUtils;

/**
 * 广告与服务页面地址。广告服务无法在此重建，showAD 是立即回调的替身
 */
public class ADSDK {

    /**
     * 隐私政策和服务协议所在的地址，主机由 upload.host 设置
     */
    public static final String HOST = "http://" + System.getProperty("upload.host", "203.0.113.29") + ":9077";

    public static boolean mIsGDT = false;

    private static final ADSDK ourInstance = new ADSDK();

    public static ADSDK getInstance() {
        return ourInstance;
    }

    public boolean isNetworkConnected(Context context) {
        // Any connected type, whether mobile data or WiFi, counts as connected.
        return NetUtils.getNetType(context) != NetUtils.NetType.NONE;
    }

    /**
     * 替身：不展示广告，立即回调结束
     */
    public void showAD(Activity activity, boolean show, OnADFinishListener onADFinishListener) {
        onADFinishListener.result(true);
    }

    public interface OnADFinishListener {
        void result(boolean over);
    }
}
