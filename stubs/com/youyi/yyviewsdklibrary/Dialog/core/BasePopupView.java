package com.youyi.yyviewsdklibrary.Dialog.core;

import android.app.Dialog;

/**
 * Replacement of the maker's view library: a shown dialog.
 */
public class BasePopupView {

    private final Dialog mDialog;

    public BasePopupView(Dialog dialog) {
        mDialog = dialog;
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
