/*
 * Collects multipart file parts and a URL, then sends one POST on a shared client; a failed call
 * or a status outside 200–299 reaches onError, and the body text reaches onResponse, both on the
 * main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Replacement of okhttputils, which is not served: a multipart POST through okhttp3, answered on
 * the main thread.
 */
public class OkHttpUtils {

    private static final OkHttpClient sClient = new OkHttpClient();
    private final MultipartBody.Builder mBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private String mUrl;

    public static OkHttpUtils post() {
        return new OkHttpUtils();
    }

    public OkHttpUtils addFile(String name, String fileName, File file) {
        mBody.addFormDataPart(name, fileName, RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return this;
    }

    public OkHttpUtils url(String url) {
        mUrl = url;
        return this;
    }

    public OkHttpUtils build() {
        return this;
    }

    public void execute(final StringCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        sClient.newCall(new Request.Builder().url(mUrl).post(mBody.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(body);
                    }
                });
            }
        });
    }
}
