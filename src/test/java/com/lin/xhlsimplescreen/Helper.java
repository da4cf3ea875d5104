/*
 * Prepares and reads back the Robolectric world that the screen tests share. debugApp is called
 * before a screen is built: it clears FileProvider's static cache and marks the app debuggable.
 * network, file and answer then change connectivity, external storage and permission grants on
 * that same application. texts and idle read the views and drain the main looper, and get makes a
 * blocking HTTP call on another thread while the test thread keeps idling.
 */
package com.lin.xhlsimplescreen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.*;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests set up: a debug build, the network, permissions, files, and requests to 127.0.0.1.
 */
public class Helper {

    public static final String[] SD = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    public static Application debugApp() {
        // FileProvider keeps the folders of the first test's app; each test has new ones.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(android.support.v4.content.FileProvider.class, "sCache").clear();
        Application app = RuntimeEnvironment.getApplication();
        // OR-ing the bit keeps the app's other flags; the release test skips this call and sees
        // the main page finish.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        return app;
    }

    // type: ConnectivityManager.TYPE_WIFI or TYPE_MOBILE; -1: no network
    public static void network(int type) {
        // For a negative type the active network becomes null; otherwise it is a connected,
        // available network of that type. The tests pass 0 (TYPE_MOBILE) and 1 (TYPE_WIFI).
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static File file(String path, String text) throws Exception {
        // The path is relative to Robolectric's external storage. Parent folders are made first,
        // an existing file is overwritten, and the text is written in the default charset.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        return Files.write(file.toPath(), text.getBytes()).toFile();
    }

    // answers the screen's last permission request as the system's dialog does
    public static void answer(Activity activity, boolean granted) {
        ShadowActivity shadow = shadowOf(activity);
        String[] names = shadow.getLastRequestedPermission().requestedPermissions;
        // Granting first lets later checkSelfPermission calls find the permissions held.
        if (granted) {
            shadowOf(activity.getApplication()).grantPermissions(names);
        }
        // The request appears as an activity started for result. Clearing it keeps it out of the
        // screen's next started intent, and then two results are sent back: 0 for granted or -1
        // for denied.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        shadow.clearNextStartedActivities();
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{granted ? 0 : -1, granted ? 0 : -1}));
    }

    // shown: only the texts on screen
    public static String texts(View view, boolean shown) {
        // Walks the views depth first. A layout holding "A" and a hidden "B" gives A\nB\n with
        // shown false, and A\n with shown true.
        String texts = view instanceof TextView && (!shown || view.isShown()) ? ((TextView) view).getText() + "\n" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i), shown);
        }
        return texts;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // GET, or POST of the upload as the field "file"; the main looper runs what the app posts
    public static Response get(String url, File upload) throws Exception {
        Request.Builder request = new Request.Builder().url(url);
        if (upload != null) {
            request.post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", upload.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), upload)).build());
        }
        // The test thread idles the main looper every 5 ms until the call ends; a failed call
        // comes out of future.get as an ExecutionException.
        Future<Response> future = Executors.newSingleThreadExecutor().submit(() -> new OkHttpClient().newCall(request.build()).execute());
        while (!future.isDone()) {
            idle();
            Thread.sleep(5);
        }
        return future.get();
    }
}
