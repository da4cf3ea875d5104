/*
 * Uploads one local file to a fixed HTTP server through a single shared instance and reports the
 * outcome to an OnBasicListener. Text files go to one port and path, and other files go to the
 * image endpoint. The server's JSON reply is parsed, and on success the caller receives a
 * browsable link built from the reply.
 */
package com.lin.xhlsimplescreen.AD;

import android.util.Log;

import com.google.gson.Gson;
import com.lin.xhlsimplescreen.Util.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

/**
 * 上传文件SDK
 */

public class YYUploadSDK {

    private static final String TAG = "YYUploadSDK";

    private YYUploadSDK() {
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final YYUploadSDK ourInstance = new YYUploadSDK();

    public static YYUploadSDK getInstance() {
        return ourInstance;
    }

    /**
     * 上传文件到服务器
     */
    public void uploadFile(String filePath, boolean txt, final OnBasicListener onBasicListener) {
        File file = new File(filePath);
        // The host can be overridden with the "upload.host" system property. Otherwise the
        // built-in default is used.
        String ip = System.getProperty("upload.host", "203.0.113.29");
        int port = 9077;
        String path = "/uploadhtml";
        // Any file not flagged as text, for example a png, switches to port 9201 and "/upload".
        if (!txt) {
            //上传图片
            port = 9201;
            path = "/upload";
        }
        // Sent as multipart form data with the file under the field name "file".
        OkHttpUtils.post().addFile("file", file.getName(), file).url("http://" + ip + ":" + port + path).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.d(TAG, "请求11失败");
                if (onBasicListener != null) {
                    onBasicListener.result(false, "请检查网络连接！");
                }
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "请求11成功：" + response);
                UploadRes uploadRes = new Gson().fromJson(response, UploadRes.class);
                // A reply that parses to null or reports failure gives the caller a failure
                // message rather than a link.
                if (uploadRes == null || !uploadRes.isSuccess()) {
                    if (onBasicListener != null) {
                        onBasicListener.result(false, "上传失败！");
                    }
                    return;
                }
                if (onBasicListener != null) {
                    onBasicListener.result(true, "http://" + ip + ":9201" + uploadRes.getResult().getFile_path());
                }
            }
        });
    }

}
