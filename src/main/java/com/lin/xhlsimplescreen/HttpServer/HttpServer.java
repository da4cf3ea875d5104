/*
 * NanoHTTPD server. The root path gets an HTML page linking every enabled route except delete. Any
 * other URI is tested against each ApiEnum's getApi value as a regular expression, in declaration
 * order. The first match is refused with 403 if DataUtil has it switched off; otherwise it goes to
 * the private serve, whose exceptions become a 500. Unmatched paths get 404. Replies draw on
 * external storage, the package list, MyApp's top activity and SearchSDK's paste text, and item,
 * html and json build them.
 */
package com.lin.xhlsimplescreen.HttpServer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.google.gson.Gson;
import com.lin.xhlsimplescreen.AD.MyApp;
import com.lin.xhlsimplescreen.Util.DataUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import fi.iki.elonen.NanoHTTPD;

/**
 * 局域网文件服务：电脑浏览器打开 SearchSDK.getServerAddress() 即可访问手机文件。
 * 每个API只在设置中开启时应答，关闭时返回403
 */
public class HttpServer extends NanoHTTPD {

    /**
     * The form posts back to the same URL as multipart data under the field name file, which is
     * the key the upload branch reads.
     */
    private static final String FORM = "<form method='post' enctype='multipart/form-data'>"
            + "<input type='file' name='file'><input type='submit' value='上传'></form>";

    public HttpServer(int port) {
        super(port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        Context context = MyApp.getContext();
        if ("/".equals(uri)) {
            StringBuilder links = new StringBuilder();
            for (ApiEnum apiEnum : ApiEnum.values()) {
                // Delete is never linked, and a switched-off route is left out as well.
                if (apiEnum != ApiEnum.DEL && DataUtil.getAPI(context, apiEnum)) {
                    links.append("<p><a href='").append(apiEnum.getApi()).append("'>").append(apiEnum.getName()).append("</a></p>");
                }
            }
            return html(links.toString());
        }
        for (ApiEnum apiEnum : ApiEnum.values()) {
            // String.matches requires the pattern to cover the whole URI, and getUri carries no
            // query string, so a request such as /sd?path=x is matched on /sd alone.
            if (uri.matches(apiEnum.getApi())) {
                if (!DataUtil.getAPI(context, apiEnum)) {
                    return newFixedLengthResponse(Response.Status.FORBIDDEN, MIME_PLAINTEXT, "403");
                }
                try {
                    return serve(apiEnum, session, context);
                } catch (Exception e) {
                    e.printStackTrace();
                    return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString());
                }
            }
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "404");
    }

    private Response serve(ApiEnum apiEnum, IHTTPSession session, Context context) throws Exception {
        File root = Environment.getExternalStorageDirectory();
        List<Map<String, Object>> list = new ArrayList<>();
        switch (apiEnum) {
            // Both upload routes share this branch; any request other than POST gets the upload
            // form instead.
            case TRANSFER:
            case INSTALLAPK:
                if (session.getMethod() != Method.POST) {
                    return html(FORM);
                }
                Map<String, String> files = new HashMap<>();
                // parseBody saves each uploaded part to a temporary file and maps the field name
                // to that file's path, while the file's original name goes into getParms under the
                // same field name.
                session.parseBody(files);
                if (files.get("file") == null) {
                    return json(item("success", false));
                }
                // Transfers go to the app's transfer folder, and APKs go to the cache directory
                // that the install intent exposes.
                File dir = apiEnum == ApiEnum.TRANSFER ? SearchSDK.getInstance().getTransferDir() : context.getCacheDir();
                File file = new File(dir, session.getParms().get("file"));
                Files.copy(Paths.get(files.get("file")), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                if (apiEnum == ApiEnum.INSTALLAPK) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The authority is the package name plus .fileprovider, so it must match the
                    // FileProvider declared for this app, or getUriForFile throws and the request
                    // ends as a 500.
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
                            "application/vnd.android.package-archive");
                    // NEW_TASK is required because startActivity is called on the application
                    // context rather than an activity, and the read grant lets the installer open
                    // the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                return json(item("success", true, "path", file.getAbsolutePath()));
            case APP:
                PackageManager pm = context.getPackageManager();
                for (PackageInfo info : pm.getInstalledPackages(0)) {
                    list.add(item("label", info.applicationInfo.loadLabel(pm).toString(), "packageName", info.packageName, "versionName", info.versionName));
                }
                return json(list);
            case PNG:
                return json(find(root, list, "jpg", "jpeg", "png", "gif", "bmp", "webp"));
            case VIDEO:
                return json(find(root, list, "mp4", "3gp", "mkv", "avi", "mov"));
            case MUSIC:
                return json(find(root, list, "mp3", "wav", "aac", "flac", "ogg", "m4a"));
            case DOC:
                return json(find(root, list, "txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx"));
            case SD:
                String path = session.getParms().get("path");
                File sd = path == null ? root : new File(path);
                if (sd.isFile()) {
                    // A file is streamed as an attachment download with its length, while a
                    // directory falls through to a JSON listing.
                    Response response = newFixedLengthResponse(Response.Status.OK, "application/octet-stream", new FileInputStream(sd), sd.length());
                    response.addHeader("Content-Disposition", "attachment; filename=\"" + sd.getName() + "\"");
                    return response;
                }
                for (File child : sd.listFiles()) {
                    list.add(item("name", child.getName(), "path", child.getAbsolutePath(), "isDir", child.isDirectory(), "size", child.length()));
                }
                return json(list);
            case SCREENCUT:
                // This is null when no activity of this app is resumed, for example after it
                // pauses, and that gives a 404.
                Activity activity = MyApp.getInstance().getTopActivity();
                if (activity == null) {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "404");
                }
                final View decor = activity.getWindow().getDecorView();
                // Views must be drawn on the main thread, so the capture is posted to the main
                // looper and this server thread blocks on get until it finishes.
                FutureTask<byte[]> task = new FutureTask<>(new Callable<byte[]>() {
                    @Override
                    public byte[] call() {
                        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                        decor.draw(new Canvas(bitmap));
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        return out.toByteArray();
                    }
                });
                new Handler(Looper.getMainLooper()).post(task);
                byte[] png = task.get();
                return newFixedLengthResponse(Response.Status.OK, "image/png", new ByteArrayInputStream(png), png.length);
            case GETPAST:
                return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, SearchSDK.mPasteText);
            default:
                // Every route without its own case, delete included, lands here. The URI after its
                // first four characters is used as a path, so /del/sdcard/a.txt deletes
                // /sdcard/a.txt, and the reply holds File.delete's result.
                return json(item("success", new File(session.getUri().substring("/del".length())).delete()));
        }
    }

    /**
     * 递归查找文件夹下指定后缀的文件
     */
    private List<Map<String, Object>> find(File dir, List<Map<String, Object>> list, String... ends) {
        // listFiles returns null for an unreadable path or one that is not a directory, which ends
        // that branch quietly.
        File[] children = dir.listFiles();
        if (children == null) {
            return list;
        }
        for (File child : children) {
            String name = child.getName();
            if (child.isDirectory()) {
                find(child, list, ends);
            } else if (Arrays.asList(ends).contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase())) {
                // The extension test takes the text after the last dot and lowercases it, so
                // Photo.JPG matches jpg; a name without a dot is compared whole.
                list.add(item("name", name, "path", child.getAbsolutePath(), "size", child.length()));
            }
        }
        return list;
    }

    /**
     * 按顺序的键值对
     */
    private Map<String, Object> item(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            // Arguments alternate key and value, so item("a", 1, "b", 2) gives {a=1, b=2} in that
            // order; an odd count throws on the missing value.
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private Response html(String body) {
        return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", "<html><head><meta charset='utf-8'></head><body>" + body + "</body></html>");
    }

    private Response json(Object object) {
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", new Gson().toJson(object));
    }
}
