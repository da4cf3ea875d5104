package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.ImageView;

import com.youyi.yyviewsdklibrary.Dialog.core.BasePopupView;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnInputConfirmListener;

/**
 * Replacement of the maker's view library, which is not served: its dialogs built on AlertDialog.
 * isRightSign is a plain stand-in: the maker's signature cannot be checked here, so it always
 * answers false, and jumpShareList/jumpShareSDK stand in for the maker's own list pages.
 */
public class YYSDK {

    private static final YYSDK ourInstance = new YYSDK();
    private static Context sContext;

    public static YYSDK getInstance() {
        return ourInstance;
    }

    /**
     * The application context, for the library calls that take none.
     */
    public static Context getContext() {
        return sContext;
    }

    public void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public boolean isRightSign(SignEnum signEnum) {
        return false;
    }

    public void showEdit(Activity activity, String title, String hint, String text, final OnInputConfirmListener listener) {
        final EditText editText = new EditText(activity);
        editText.setHint(hint);
        editText.setText(text);
        new AlertDialog.Builder(activity).setTitle(title).setView(editText).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm(editText.getText().toString());
                    }
                }).show();
    }

    public BasePopupView showLoading(Activity activity, String msg) {
        return new BasePopupView(new AlertDialog.Builder(activity).setMessage(msg).show());
    }

    public void showBigImg(Activity activity, ImageView imageView, String path, boolean cancelable) {
        ImageView bigImg = new ImageView(activity);
        bigImg.setImageBitmap(BitmapFactory.decodeFile(path));
        new AlertDialog.Builder(activity).setView(bigImg).setCancelable(cancelable).show();
    }

    public void jumpShareList(Activity activity) {
        page(activity, "个人信息共享清单");
    }

    public void jumpShareSDK(Activity activity) {
        page(activity, "第三方SDK列表");
    }

    private void page(Activity activity, String title) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage("此页面由原SDK提供").show();
    }
}
