package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Replacement of okhttputils, which is not served: the answer of a request, on the main thread.
 */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
