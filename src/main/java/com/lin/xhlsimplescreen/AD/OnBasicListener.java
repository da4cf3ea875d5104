/*
 * Callback reporting one success flag and one string: the link when successful, otherwise a
 * message.
 */
package com.lin.xhlsimplescreen.AD;

/**
 * 统一回调结果
 */

public interface OnBasicListener {

    void result(boolean isSuccess, String url);

}
