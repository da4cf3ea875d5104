package com.youyi.screentoweblibrary.SDK;

import android.content.Context;

/**
 * Plain stand-in for the maker's screen casting library: casting the phone's screen needs the
 * device's screen capture, which cannot run here. It only records that casting was started.
 */
public class YYScreenToWebSDK {

    private static final YYScreenToWebSDK ourInstance = new YYScreenToWebSDK();

    public boolean mStarted;

    public static YYScreenToWebSDK getInstance() {
        return ourInstance;
    }

    public void start(Context context) {
        mStarted = true;
    }
}
