/*
 * Singleton giving the server's browser address and the transfer folder, plus a static clipboard
 * text that the server's paste route returns.
 */
package com.lin.xhlsimplescreen.HttpServer;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.lin.xhlsimplescreen.AD.MyApp;
import com.lin.xhlsimplescreen.Util.DataUtil;

import java.io.File;

/**
 * 文件服务的地址和共享数据
 */
public class SearchSDK {

    /**
     * 手机剪切板的文本，由 /getpaste 提供给电脑
     */
    public static String mPasteText = "";

    private static final SearchSDK ourInstance = new SearchSDK();

    public static SearchSDK getInstance() {
        return ourInstance;
    }

    /**
     * 电脑浏览器访问的地址：WiFi的IPv4地址加端口
     */
    public String getServerAddress() {
        WifiManager wifiManager = (WifiManager) MyApp.getContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        // getIpAddress packs the IPv4 address low byte first, so the bytes are masked out from the
        // lowest upward; 0x0100007F becomes 127.0.0.1.
        return "http://" + (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF)
                + ":" + DataUtil.getHttpPort(MyApp.getContext());
    }

    /**
     * 电脑通过 /transfer 发来的文件所在的文件夹
     */
    public File getTransferDir() {
        File dir = new File(MyApp.getContext().getFilesDir(), "transfer");
        // mkdirs on every call makes sure the folder exists before a caller lists or writes into
        // it.
        dir.mkdirs();
        return dir;
    }
}
