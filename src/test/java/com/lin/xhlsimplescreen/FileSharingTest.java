package com.lin.xhlsimplescreen;

import android.app.AlertDialog;
import android.content.*;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.lin.xhlsimplescreen.AD.MyApp;
import com.lin.xhlsimplescreen.Activity.*;
import com.lin.xhlsimplescreen.HttpServer.ApiEnum;
import com.lin.xhlsimplescreen.HttpServer.SearchSDK;
import com.lin.xhlsimplescreen.Util.DataUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.ExecutionException;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileSharingTest {

    /**
     * The default DataUtil port on loopback, which is the address start makes the activity
     * display.
     */
    private static final String BASE = "http://127.0.0.1:54321";
    private final android.app.Application app = Helper.debugApp();
    private ActivityController<ShareFileMainActivity> controller;
    private ShareFileMainActivity activity;

    /**
     * Storage granted, on a Wi-Fi network whose address is this machine's loopback.
     */
    private void start() throws Exception {
        shadowOf(app).grantPermissions(Helper.SD);
        Helper.network(ConnectivityManager.TYPE_WIFI);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // This address is what the activity turns into its shown server address, making it equal
        // to BASE.
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        controller = Robolectric.buildActivity(ShareFileMainActivity.class).setup();
        activity = controller.get();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // Returns the next activity intent started, or null if the click started none.
        return next();
    }

    private String ip() {
        return ((TextView) activity.findViewById(R.id.id_ip)).getText().toString();
    }

    private String body(String path) throws Exception {
        return Helper.get(BASE + path, null).body().string();
    }

    @After
    public void stop() {
        MyApp.getInstance().stopHttpServer();
        DoubleUtils.getInstance().stop();
    }

    @Test
    public void storageRefusedExits() {
        activity = Robolectric.buildActivity(ShareFileMainActivity.class).setup().get();
        // Refusing the storage request must finish the main activity.
        Helper.answer(activity, false);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void controlsCopyShareAndOpenSettings() throws Exception {
        start();
        click(R.id.id_copy);
        assertEquals(ip(), ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals("已复制到剪切板！", ShadowToast.getTextOfLatestToast());
        click(R.id.id_zxing_code);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The share button starts a chooser, so the real send intent is the chooser's
        // EXTRA_INTENT.
        Intent send = click(R.id.bt_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.lin.xhlsimplescreen.fileprovider/files/connectCode.png", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, click(R.id.id_open_wifi).getAction());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, click(R.id.id_tip_layout).getAction());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, click(R.id.id_tip_layout1).getAction());
        ((ViewGroup) activity.findViewById(R.id.id_title_bar)).getChildAt(2).performClick();
        // The title bar's third child, clicked just above, opens the settings screen.
        assertEquals(ShareSettingActivity.class.getName(), next().getComponent().getClassName());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // Granting the overlay and battery permissions changes nothing until the activity resumes,
        // which is when the tip panels are checked again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_tip_layout).getVisibility());
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.id_tip_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.id_tip_layout1).getVisibility());
    }

    @Test
    public void networkChangesShowOrHideNoWifiPanel() throws Exception {
        start();
        // The first two cases must show the no-WiFi panel, and only the WiFi case hides it.
        int[] types = {-1, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI};
        for (int i = 0; i < 3; i++) {
            Helper.network(types[i]);
            ((TextView) activity.findViewById(R.id.id_ip)).setText("");
            // The address text was cleared just before this broadcast, so the check after the loop
            // proves that the WiFi event filled it again.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Helper.idle();
            assertEquals(i < 2 ? View.VISIBLE : View.GONE, activity.findViewById(R.id.id_no_wifi_layout).getVisibility());
        }
        assertEquals(BASE, ip());
        controller.destroy();
        assertFalse(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(activity));
    }

    @Test
    public void wallpaperSwitchShowsPictureOverlay() throws Exception {
        start();
        Switch save = (Switch) ((ViewGroup) activity.findViewById(R.id.id_save)).getChildAt(1);
        // Without overlay permission, the switch opens the overlay settings and stays off.
        save.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next().getAction());
        assertFalse(save.isChecked());

        ShadowSettings.setCanDrawOverlays(true);
        // The dialog is cancelled first and then confirmed; confirming leads to the permission
        // request that is refused next.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            save.performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            Helper.idle();
        }
        Helper.answer(activity, false);
        assertEquals("软件需要申请存储权限才可以正常运行哦！'", ShadowToast.getTextOfLatestToast());
        assertFalse(save.isChecked());

        // With a picture on storage and image permission granted, the next click reaches the
        // picker, where its first item is chosen.
        Helper.file("wall.png", "");
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        save.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(DoubleUtils.getInstance().isRunning(activity, ""));
        // The switch shows the running overlay only after the activity resumes.
        controller.pause().resume();
        assertTrue(save.isChecked());

        save.performClick();
        assertFalse(DoubleUtils.getInstance().isRunning(activity, ""));
        // Turning the wallpaper off also clears the saved path, so the next open asks for a
        // picture again.
        assertEquals("", activity.getSharedPreferences("DoubleUtils", 0).getString("saveBitmap", null));
    }

    @Test
    public void storageGrantedServesAddressAndRoutes() throws Exception {
        File doc = Helper.file("Documents/d.txt", "hello");
        // There is one file per media route, and each name is expected in exactly one listing: the
        // loop below checks that listing i contains name j only when i equals j.
        String[] names = {Helper.file("DCIM/a.jpg", "").getName(), Helper.file("b.mp4", "").getName(), Helper.file("c.mp3", "").getName(), "d.txt"};
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "copied text"));
        start();
        // Advancing the main looper by one second lets delayed main-thread work finish before the
        // address and QR code are checked.
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BASE, ip());
        assertNotNull(((ImageView) activity.findViewById(R.id.id_zxing_code)).getDrawable());
        assertTrue(new File(activity.getFilesDir(), "connectCode.png").length() > 0);

        String index = body("/");
        // The page itself is the failure message, so a failing check prints the whole page.
        assertTrue(index, index.contains("href='/apps'>应用列表") && !index.contains("/del"));
        assertTrue(body("/transfer").contains("multipart/form-data"));
        assertTrue(Helper.get(BASE + "/transfer", doc).body().string().contains("\"success\":true"));
        // The upload keeps its original file name inside the transfer folder.
        assertEquals("hello", new String(Files.readAllBytes(new File(SearchSDK.getInstance().getTransferDir(), "d.txt").toPath())));
        assertTrue(body("/apps").contains("\"packageName\":\"com.lin.xhlsimplescreen\""));
        String[] routes = {"/images", "/videos", "/musics", "/docs"};
        for (int i = 0; i < 4; i++) {
            String list = body(routes[i]);
            for (int j = 0; j < 4; j++) {
                assertEquals(routes[i] + list, i == j, list.contains(names[j]));
            }
        }
        assertTrue(body("/sd").contains("{\"name\":\"Documents\",\"path\""));
        // A path that names a file downloads its bytes instead of a listing.
        assertEquals("hello", body("/sd?path=" + doc.getAbsolutePath()));
        // Bytes 1 to 3 of every PNG spell PNG, after a first byte that is not ASCII.
        assertEquals("PNG", new String(Helper.get(BASE + "/screencut", null).body().bytes(), 1, 3));
        controller.pause();
        // After the pause no activity is on top, so the screenshot route answers 404.
        assertEquals(404, Helper.get(BASE + "/screencut", null).code());

        Helper.get(BASE + "/installapk", Helper.file("app.apk", "apk"));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK lands in the cache folder, which the provider exposes under the cache path
        // segment.
        assertEquals("content://com.lin.xhlsimplescreen.fileprovider/cache/app.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The paste route is expected to return the copied clip with its space removed.
        assertEquals("copiedtext", body("/getpaste"));
        // The path after /del is the file's absolute path, and the server deletes that file.
        assertTrue(body("/del" + doc.getAbsolutePath()).contains("true"));
        assertFalse(doc.exists());
        assertEquals(404, Helper.get(BASE + "/nothing", null).code());
    }

    @Test
    public void routeSwitchedOffAnswers403() throws Exception {
        // Only APP and DEL are switched off before the server starts; images stays on to show that
        // the other routes still answer.
        DataUtil.setAPI(app, ApiEnum.APP, false);
        DataUtil.setAPI(app, ApiEnum.DEL, false);
        MyApp.getInstance().startHttpServer();
        File doc = Helper.file("d.txt", "hello");
        assertEquals(403, Helper.get(BASE + "/apps", null).code());
        assertEquals(403, Helper.get(BASE + "/del" + doc.getAbsolutePath(), null).code());
        assertTrue(doc.exists());
        assertFalse(body("/").contains("/apps"));
        assertEquals(200, Helper.get(BASE + "/images", null).code());
    }

    @Test
    public void settingsPortMovesTheServer() throws Exception {
        ShareSettingActivity settings = Robolectric.buildActivity(ShareSettingActivity.class).setup().get();
        assertTrue(Helper.texts(settings.findViewById(R.id.id_port), false).contains("54321"));
        MyApp.getInstance().startHttpServer();
        // A numeric entry moves the server to 54400; after the non-numeric entry, the stored port
        // is expected back at the default 54321.
        for (String port : new String[]{"54400", "port"}) {
            settings.findViewById(R.id.id_port).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(port);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Helper.idle();
            if (port.equals("54400")) {
                assertTrue(Helper.texts(settings.findViewById(R.id.id_port), false).contains("54400"));
                assertEquals(200, Helper.get("http://127.0.0.1:54400/", null).code());
                // The old port must stop answering once the server has moved.
                assertThrows(ExecutionException.class, () -> body("/"));
            }
        }
        assertEquals(54321, DataUtil.getHttpPort(app));
    }

    @Test
    public void settingsRowsShowAndSaveTheirSwitch() {
        DataUtil.setAPI(app, ApiEnum.APP, false);
        ListView list = Robolectric.buildActivity(ShareSettingActivity.class).setup().get().findViewById(R.id.id_listview);
        // Each ApiEnum constant gets one row, and each row's switch shows its stored state.
        assertEquals(ApiEnum.values().length, list.getChildCount());
        // Row 0 is TRANSFER, and row 1 is APP, the route switched off above, so its switch must be
        // off.
        ViewGroup transfer = (ViewGroup) list.getChildAt(0);
        assertNotNull(((TextView) transfer.getChildAt(0)).getCompoundDrawables()[0]);
        assertTrue(Helper.texts(transfer, false).contains("文件传输"));
        assertTrue(((Switch) transfer.getChildAt(1)).isChecked());
        assertFalse(((Switch) ((ViewGroup) list.getChildAt(1)).getChildAt(1)).isChecked());
        // Clicking a row's switch saves the opposite state straight to DataUtil.
        transfer.getChildAt(1).performClick();
        assertFalse(DataUtil.getAPI(app, ApiEnum.TRANSFER));
    }
}
