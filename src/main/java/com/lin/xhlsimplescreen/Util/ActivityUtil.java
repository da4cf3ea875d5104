/*
 * Starts an activity of the given class from the calling activity.
 */
package com.lin.xhlsimplescreen.Util;

import android.app.Activity;
import android.content.Intent;

public class ActivityUtil {

    /**
     * 打开指定页面
     */
    public static void skipActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }
}
