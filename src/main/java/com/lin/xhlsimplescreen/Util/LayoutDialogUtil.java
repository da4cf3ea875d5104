/*
 * AlertDialog helpers. One is a confirm dialog with optional cancel and confirm buttons that share
 * a single click listener. The other shows a QR code of a text together with that text and a file
 * path. The singleton instance exists for showZxing, the only method that is not static.
 */
package com.lin.xhlsimplescreen.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.ZxindSDK.ZxingSdk;

public class LayoutDialogUtil {

    private static final LayoutDialogUtil ourInstance = new LayoutDialogUtil();

    public static LayoutDialogUtil getInstance() {
        return ourInstance;
    }

    /**
     * 确认对话框：确定回调true，取消回调false
     */
    public static void showSureDialog(Context context, boolean cancelable, String title, String msg, boolean showCancel, boolean showSure, String cancelText, String sureText, final OnResultClickListener onResultClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable).setTitle(title).setMessage(msg);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons share this listener, so the result is true only for the positive
                // button; closing a cancelable dialog with back gives no callback at all.
                onResultClickListener.result(which == DialogInterface.BUTTON_POSITIVE);
            }
        };
        if (showCancel) {
            builder.setNegativeButton(cancelText, listener);
        }
        if (showSure) {
            builder.setPositiveButton(sureText, listener);
        }
        builder.show();
    }

    /**
     * 显示content的二维码，以及content和文件路径
     */
    public void showZxing(Context context, String title, String filePath, String content, boolean cancelable) {
        ImageView imageView = new ImageView(context);
        // The QR bitmap is generated from content with the size argument 400.
        imageView.setImageBitmap(ZxingSdk.createQRCode(content, 400, null));
        new AlertDialog.Builder(context).setCancelable(cancelable).setTitle(title)
                .setMessage(content + "\n" + filePath).setView(imageView).show();
    }

    public interface OnResultClickListener {
        void result(boolean sure);
    }
}
