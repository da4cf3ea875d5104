/*
 * Callback contract that reports a boolean result flag together with a path string.
 */
package com.lin.xhlsimplescreen.HttpServer;

public interface OnBasicListener {//回调：返回一个结果标志和一个字符串
    void result(boolean arg,String path);
}
