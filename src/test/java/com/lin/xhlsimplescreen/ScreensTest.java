/*
 * Drives MainActivity and the screens it opens under Robolectric, checking texts, started intents,
 * dialogs, toasts and real HTTP traffic on 127.0.0.1. Most tests call start, which marks the app
 * debuggable before MainActivity is built; the release test skips that and expects the page to
 * finish. Robolectric only records started intents, so a test reads the next one and builds the
 * target screen from it by hand. The upload tests run servers on ports 9077 and 9201 and idle the
 * main looper while they wait.
 */
package com.lin.xhlsimplescreen;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.lin.xhlsimplescreen.AD.ADSDK;
import com.lin.xhlsimplescreen.AD.MyApp;
import com.lin.xhlsimplescreen.Activity.*;
import com.lin.xhlsimplescreen.HttpServer.SearchSDK;
import com.youyi.screentoweblibrary.SDK.YYScreenToWebSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import uploadserver.UploadServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main page and the screens that it opens; the upload and reading screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Set by start or by the release test; the upload and reading tests build their own screens.
     */
    private MainActivity activity;

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Takes the oldest started intent not yet read, or null when none is left; each call consumes
     * one.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void start() {
        Helper.debugApp();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void debugBuildShowsMainPageAndDebugEntries() {
        start();
        assertFalse(activity.isFinishing());
        // shown is false because the drawer is still closed, so its rows would otherwise be
        // skipped.
        String texts = Helper.texts(activity.findViewById(R.id.id_left), false);
        assertTrue(texts, texts.contains("反馈与建议\n") && texts.contains("退出APP\n") && texts.contains("当前版本：1.0\n"));
        assertTrue(activity.findViewById(R.id.img_user_logo).performLongClick());
        activity.findViewById(R.id.bt_left).performLongClick();
        assertEquals(ShareSettingActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void releaseBuildExitsWithoutDebugEntries() {
        // Without debugApp the app is not debuggable, and the page is already finishing once setup
        // returns.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertFalse(activity.findViewById(R.id.img_user_logo).performLongClick());
        assertFalse(activity.findViewById(R.id.bt_left).performLongClick());
    }

    @Test
    public void drawerRowsStartTheirIntents() {
        start();
        click(R.id.bt_left);
        // Forty 20 ms steps, 800 ms in all, give the drawer's slide time to finish. Each draw pass
        // lets the drawer's computeScroll move it further.
        for (int i = 0; i < 40; i++) {
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(new android.graphics.Canvas());
        }
        assertTrue(((DrawerLayout) activity.findViewById(R.id.id_drawlayout)).isDrawerOpen(activity.findViewById(R.id.id_left)));

        // Feedback builds a mailto intent whose subject is string bmd plus version 1.0 and whose
        // body names the phone's brand and model.
        click(R.id.id_bt_quetion);
        Intent mail = next();
        assertEquals("mailto:feedback@support.example", mail.getDataString());
        assertEquals(activity.getString(R.string.bmd) + "1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(activity.getString(R.string.pbb) + Build.BRAND) && text.contains(activity.getString(R.string.pdn) + Build.MODEL));

        click(R.id.id_bt_share);
        Intent chooser = next();
        assertEquals("分享到", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getType().equals("text/plain") && send.getStringExtra(Intent.EXTRA_TEXT).endsWith("=com.lin.xhlsimplescreen"));

        click(R.id.id_bt_update);
        assertEquals("market://details?id=com.lin.xhlsimplescreen", next().getDataString());

        click(R.id.bt_share_list);
        // getLatestAlertDialog gives the dialog shown last, so each title belongs to the row just
        // clicked.
        assertEquals("个人信息共享清单", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        click(R.id.bt_share_sdk);
        assertEquals("第三方SDK列表", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void privacyAndServicePagesLoadFromHost() {
        start();
        int[] rows = {R.id.id_private, R.id.id_server};
        String[] pages = {"《隐私政策》/private.html", "《服务协议》/server.html"};
        for (int i = 0; i < 2; i++) {
            click(rows[i]);
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next()).setup().get();
            assertTrue(Helper.texts(web.findViewById(R.id.id_title_bar), false).contains(pages[i].substring(0, 6)));
            WebView webView = web.findViewById(R.id.webView);
            assertEquals("http://127.0.0.1:9077" + pages[i].substring(6), shadowOf(webView).getLastLoadedUrl());
            // Robolectric's WebView loads nothing, so onPageFinished is called by hand and must
            // dismiss the loading dialog.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            shadowOf(webView).getWebViewClient().onPageFinished(webView, ADSDK.HOST);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            ((ViewGroup) web.findViewById(R.id.id_title_bar)).getChildAt(0).performClick();
            assertTrue(web.isFinishing());
        }
    }

    @Test
    public void exitAsksThenClosesEveryScreenAndServer() throws Exception {
        start();
        // A second open screen shows that exit closes more than the main page.
        ShareSettingActivity settings = Robolectric.buildActivity(ShareSettingActivity.class).setup().get();
        MyApp.getInstance().startHttpServer();
        click(R.id.id_bt_exit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您是否要退出APP?", shadowOf(dialog).getMessage());
        // Cancel only dismisses the dialog: after idling, neither screen is finishing.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Helper.idle();
        assertFalse(activity.isFinishing() || settings.isFinishing());

        click(R.id.id_bt_exit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Helper.idle();
        assertTrue(activity.isFinishing() && settings.isFinishing());
        assertThrows(java.util.concurrent.ExecutionException.class, () -> Helper.get("http://127.0.0.1:54321/", null));
    }

    @Test
    public void screenCastingNeedsNetwork() {
        start();
        // The singleton's flag is static and can outlast a test, so it is cleared first.
        YYScreenToWebSDK.getInstance().mStarted = false;
        Helper.network(-1);
        click(R.id.id_screen_layout);
        assertEquals("请先打开网络", ShadowToast.getTextOfLatestToast());
        assertFalse(YYScreenToWebSDK.getInstance().mStarted);
        // 0 is TYPE_MOBILE; a connected mobile network is enough for casting to start.
        Helper.network(0);
        click(R.id.id_screen_layout);
        assertTrue(YYScreenToWebSDK.getInstance().mStarted);
    }

    @Test
    public void fileSharingNeedsNetworkAndStorage() {
        start();
        Helper.network(-1);
        click(R.id.id_int_layout);
        assertEquals("请先打开网络", ShadowToast.getTextOfLatestToast());
        // Without a network, no permission is asked for.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // 1 is TYPE_WIFI, so the tap asks for storage. A denial toasts and starts nothing, and
        // since nothing was granted, the next tap asks again.
        Helper.network(1);
        click(R.id.id_int_layout);
        Helper.answer(activity, false);
        assertEquals("设为服务端需要存储权限！", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        click(R.id.id_int_layout);
        Helper.answer(activity, true);
        assertEquals(ShareFileMainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void historyListsTransferredFilesNewestFirst() throws Exception {
        start();
        click(R.id.bt_history);
        Intent intent = next();
        // The transfer folder is empty at this point, so the list starts with no rows.
        ListView list = Robolectric.buildActivity(FileHistoryActivity.class, intent).setup().get().findViewById(R.id.id_listview);
        assertEquals(0, list.getCount());
        File dir = SearchSDK.getInstance().getTransferDir();
        // old.txt is 10 bytes stamped 1000 ms after the epoch and new.txt is 2000 bytes with the
        // current time, so new.txt lists first. Showing 2.00 kB for 2000 bytes means a 1000-byte
        // kilobyte.
        Files.write(new File(dir, "old.txt").toPath(), new byte[10]).toFile().setLastModified(1000);
        Files.write(new File(dir, "new.txt").toPath(), new byte[2000]);
        // A fresh screen is built so that its list includes the two new files.
        FileHistoryActivity history = Robolectric.buildActivity(FileHistoryActivity.class, intent).setup().get();
        list = history.findViewById(R.id.id_listview);
        assertEquals("new.txt    2.00 kB", list.getItemAtPosition(0));
        assertEquals("old.txt    10 B", list.getItemAtPosition(1));
        ((ViewGroup) history.findViewById(R.id.id_title_bar)).getChildAt(0).performClick();
        assertTrue(history.isFinishing());
    }

    /**
     * Picks the only file that the picker lists and waits for the upload's answer.
     */
    private AlertDialog upload(String title) throws Exception {
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(chooser).getTitle());
        // Only one matching file may be on storage, so item 0 is the file meant.
        assertEquals(1, shadowOf(chooser).getItems().length);
        shadowOf(chooser).clickOnItem(0);
        // Waits up to 500 rounds of 10 ms (about 5 s), idling the main looper each time, until a
        // new dialog replaces the picker or a toast appears. On time-out the picker itself is
        // returned.
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == chooser && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            Helper.idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void textAndPictureUploadShowTheirLink() throws Exception {
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        UploadServer[] servers = {new UploadServer("127.0.0.1", 9077), new UploadServer("127.0.0.1", 9201)};
        servers[0].start();
        servers[1].start();
        try {
            Helper.file("note.txt", "hello");
            Helper.file("pic.png", "png");
            activity.findViewById(R.id.bt_txt).performClick();
            Helper.answer(activity, true);
            String[] files = {"选择文件", "note.txt", "hello", "选择图片", "pic.png", "png"};
            for (int i = 0; i < 6; i += 3) {
                if (i > 0) {
                    // Stopping 9077 before the picture round shows that the picture upload does
                    // without it; both links are read from 9201.
                    servers[0].stop();
                    activity.findViewById(R.id.bt_png).performClick();
                }
                AlertDialog dialog = upload(files[i]);
                String link = "http://127.0.0.1:9201/files/" + files[i + 1];
                assertEquals("文件投屏成功，可扫码开启浏览", shadowOf(dialog).getTitle());
                assertTrue(shadowOf(dialog).getMessage().toString().startsWith(link + "\n"));
                assertNotNull(((ImageView) shadowOf(dialog).getView()).getDrawable());
                // Downloading the link gives back the uploaded content.
                assertEquals(files[i + 2], Helper.get(link, null).body().string());
            }
        } finally {
            servers[0].stop();
            servers[1].stop();
        }
    }

    @Test
    public void uploadNeedsPermissionAndServer() throws Exception {
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        Helper.file("note.txt", "hello");
        activity.findViewById(R.id.bt_txt).performClick();
        Helper.answer(activity, false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.findViewById(R.id.bt_txt).performClick();
        Helper.answer(activity, true);
        // Nothing listens on 9077, so the upload toasts a network error.
        upload("选择文件");
        assertEquals("请检查网络连接！", ShadowToast.getTextOfLatestToast());
        // This server answers with an empty body and closes the connection, which the app reports
        // as a failed upload rather than a network error.
        fi.iki.elonen.NanoHTTPD empty = new fi.iki.elonen.NanoHTTPD("127.0.0.1", 9077) {
            @Override
            public Response serve(IHTTPSession session) {
                Response response = newFixedLengthResponse("");
                response.closeConnection(true);
                return response;
            }
        };
        empty.start();
        // upload's wait also stops on any toast, so the earlier toast is cleared first; otherwise
        // the wait would return at once.
        ShadowToast.reset();
        // The grant above still holds, so no answer is needed this time.
        activity.findViewById(R.id.bt_txt).performClick();
        upload("选择文件");
        empty.stop();
        assertEquals("上传失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readingShowsTheFile() throws Exception {
        // The path extra is the file's absolute path. The screen titles it by file name and shows
        // each line followed by a newline, hence the trailing one.
        Intent intent = new Intent().putExtra("path", Helper.file("story.txt", "line1\nline2").getAbsolutePath());
        ReadingActivity reading = Robolectric.buildActivity(ReadingActivity.class, intent).setup().get();
        assertEquals("story.txt", ((TextView) reading.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("line1\nline2\n", ((TextView) reading.findViewById(R.id.tv_content)).getText().toString());
        reading.findViewById(R.id.id_back).performClick();
        assertTrue(reading.isFinishing());
    }
}
