package org.opencv.scan.SDK;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the maker's camera scanner: a camera device cannot run here, so a scan
 * answers at once with no pictures.
 */
public class YYScanSDK {

    private static final YYScanSDK ourInstance = new YYScanSDK();

    public static YYScanSDK getInstance() {
        return ourInstance;
    }

    public void cameraScan(Activity activity, OnBitmapListResultListener listener) {
        listener.result(false, new ArrayList<Bitmap>());
    }

    public interface OnBitmapListResultListener {
        void result(boolean b, List<Bitmap> list);
    }
}
