package com.youyi.yyviewsdklibrary.Dialog.interfaces;

/**
 * Replacement of the maker's view library: the answer of YYSDK.showEdit.
 */
public interface OnInputConfirmListener {
    void onConfirm(String text);
}
