package com.youyi.yypermissionlibrary.SDK;

/**
 * Replacement of the maker's permission library: the answer of a permission request.
 */
public interface OnPerListener {
    void result(boolean b, String s);
}
