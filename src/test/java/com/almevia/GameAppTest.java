package com.almevia;

import static com.almevia.Unity.answer;
import static com.almevia.Unity.login;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import com.almevia.cp.huchi.MainActivity;
import com.almevia.jedidata.cn.JediDataCenter;
import com.almevia.jedidata.cn.SendToAliyunLog;
import com.getui.push.GetuiPushId;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.veldezo.zendanix.sdk.game.ScreenHelper;
import com.veldezo.zendanix.sdk.game.floatview.FloatView;
import com.veldezo.zendanix.sdk.game.payment.activity.PayActivity;
import com.veldezo.zendanix.sdk.game.payment.model.PaymentInfo;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.LogStore;
import standin.RealNameServer;
import standin.ReportServer;
import standin.StandInServer;

/** The game app: its main activity, with Unity calling PlatformBase's statics as the game does. */
@RunWith(RobolectricTestRunner.class)
public class GameAppTest {
    private static final String STORE = "jedi-logs/logs-ol";
    /**
     * Fetched when the test instance is built, before startGame runs.
     */
    private final LogStore store = StandInServer.start().part(LogStore.class);
    private ActivityController<MainActivity> controller;
    private MainActivity game;
    /**
     * Number of store bodies to skip; tests may reset it to count only what follows.
     */
    private int seen;

    @Before
    public void startGame() throws Exception {
        controller = Unity.startGame();
        game = controller.get();
        seen = store.received(STORE).size();
        // With the IP ready and the oaid set below, events post without waiting for the 15-second
        // timer.
        Poll.until(10, () -> SendToAliyunLog.getInstance().isIpReady);
        JediDataCenter.getInstance().setOaid("oaid-1");
    }

    @Test
    public void startSetsUpDataCentrePushTalkingDataAndCleansUpTheUpdate() throws Exception {
        assertEquals("huchi_zendanix", PlatformBase.PlatformGetName());
        assertEquals("zendanix", PlatformBase.PlatformGetChannel());
        assertEquals("YOUR_APP_KEY huchi_zendanix", TalkingDataGA.appId + " " + TalkingDataGA.channelId);
        Poll.until(10, () -> !logs("activate").isEmpty());

        File update = new File(game.getExternalFilesDir(null), "update.apk");
        // A two-byte update.apk is planted in the external files folder; the next start must
        // delete it.
        Files.write(update.toPath(), new byte[]{1, 2});
        GetuiPushId.setPushId("cid-1");
        // Reset so that only posts after this point are read.
        seen = store.received(STORE).size();
        Robolectric.buildActivity(MainActivity.class).setup(); // the next start of this install
        assertFalse(update.exists());
        // A new oaid brings a fresh oaidLog, which carries the push id set above and the app and
        // channel ids.
        JediDataCenter.getInstance().setOaid("oaid-2");
        Poll.until(10, () -> !logs("oaidLog").isEmpty());
        JSONObject log = logs("oaidLog").get(0);
        assertEquals("cid-1", log.getString("pushId"));
        assertEquals("CN-p16", log.getString("appId"));
        assertEquals("huchi_zendanix|zendanix", log.getString("channelId"));
        // No activate after the reset: the second start of the same install does not send it
        // again.
        assertTrue("activate goes once per install", logs("activate").isEmpty());
    }

    @Test
    public void loginAnswersUnityAndTellsTheDataCentre() throws Exception {
        JSONObject answer = login("hero");
        // A good login answers code 1 with the login id, the channel "zendanix" and "success".
        assertEquals(1, answer.getInt("code"));
        assertEquals("hero", answer.getString("login_id"));
        assertEquals("zendanix", answer.getString("login_channel"));
        assertEquals("success", answer.getString("msg"));
        assertEquals("hero", ScreenHelper.getManager(game).getCurrentUser().getLoginAccount());
        // One FloatView is on the window manager while the game is resumed, none while paused, and
        // one again after resume.
        assertEquals(1, floatIcons());
        controller.pause(); // the game's lifecycle reaches the channel SDK: no float icon in the background
        assertEquals(0, floatIcons());
        controller.resume();
        assertEquals(1, floatIcons());
        // The data centre's loginPlat log names the account.
        Poll.until(10, () -> logs("loginPlat").stream().anyMatch(l -> "hero".equals(l.optString("account"))));
    }

    @Test
    public void failedAndCancelledLoginAnswerCodeZero() throws Exception {
        // An empty account fails with "帐号不能为空"; a null login is a cancel with "登录取消" and an empty
        // login_id; both answer code 0 and leave no current user.
        JSONObject failed = login("");
        assertEquals(0, failed.getInt("code"));
        assertEquals("帐号不能为空", failed.getString("msg"));
        JSONObject cancelled = login(null);
        assertEquals(0, cancelled.getInt("code"));
        assertEquals("登录取消", cancelled.getString("msg"));
        assertEquals("", cancelled.getString("login_id"));
        assertNull(ScreenHelper.getManager(game).getCurrentUser());
    }

    @Test
    public void logoutSwitchAccountAndExit() throws Exception {
        login("hero");
        // Logout and account switch both clear the current user.
        PlatformBase.PlatformLogout(0);
        assertNull(ScreenHelper.getManager(game).getCurrentUser());
        login("hero2");
        PlatformBase.PlatformSwitchAccount("");
        assertNull(ScreenHelper.getManager(game).getCurrentUser());

        PlatformBase.PlatformDoSdkExit("");
        // The exit dialog is reached through the looper, so it is idled before the latest dialog
        // is read.
        ShadowLooper.idleMainLooper();
        // Negative keeps the game running; the second exit's positive button finishes it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(game.isFinishing());
        PlatformBase.PlatformDoSdkExit("");
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(game.isFinishing());
    }

    @Test
    public void payOpensThePayWindowAndItsOutcomeAnswersUnity() throws Exception {
        RealNameServer.Mode checks = StandInServer.start().part(RealNameServer.class).mode("zendanix");
        checks.isOpen = checks.isOpenTs = 0; // the real-name checks off: RealNameTest has the pay rules
        login("payer");
        // The real-name query's answer is read before paying, as the game does.
        PlatformBase.PlatformRealNameData(""); // the game's real-name query before it pays
        answer("Main:OnRequestProtectData");
        JSONObject order = new JSONObject("{\"uid\":\"r1\",\"serverId\":\"7\",\"orderId\":\"o-1\","
                + "\"productName\":\"月卡\",\"money\":30,\"goldNum\":\"300\",\"payType\":2}");
        // The order goes in as a JSON string under otherParams, next to the callback name.
        PlatformBase.PlatformPay(new JSONObject().put("callback", "Main:OnPay").put("otherParams", order.toString()).toString());
        Intent started = shadowOf(game).getNextStartedActivity();
        // The window gets the order as a serialized PaymentInfo under "payment_info", with the
        // game name filled in.
        PaymentInfo info = (PaymentInfo) started.getSerializableExtra("payment_info");
        assertEquals("o-1", info.getCpOrderId());
        assertEquals("7", info.getServerId());
        assertEquals("正统三国", info.getGameName());
        PayActivity window = Robolectric.buildActivity(PayActivity.class, started).setup().get();
        View root = window.getWindow().getDecorView();
        // money 30 is shown as "充值金额：30元" and goldNum "300" as "商品：300金币".
        assertTrue(shown(root, "充值金额：30元") && shown(root, "商品：300金币") && shown(root, "账号：payer"));
        Unity.withText(root, "立即支付").performClick();
        ShadowLooper.idleMainLooper();
        JSONObject unpaid = answer("Main:OnPay"); // the billing stand-in answers unpaid
        // Even an unpaid outcome answers code 1; the message tells it apart.
        assertEquals(1, unpaid.getInt("code"));
        assertEquals("支付未完成", unpaid.getString("msg"));

        // When otherParams is not an order JSON, Unity gets code 2 "订单信息错误" and no window is
        // started.
        PlatformBase.PlatformPay("{\"callback\":\"Main:OnPay\",\"otherParams\":\"money=30\"}");
        assertEquals("{\"code\":2,\"msg\":\"订单信息错误\"}", answer("Main:OnPay").toString());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void roleSubmitsReachTheChannelAndTheDataCentre() throws Exception {
        PlatformBase.PlatformSubmitUinfoCreateRole("{\"uid\":\"r9\",\"uname\":\"Liu\",\"ulevel\":\"1\","
                + "\"server_id\":\"7\",\"server_name\":\"S7\",\"login_id\":\"hero\",\"vip\":\"3\"}");
        PlatformBase.PlatformSubmitUinfo("{\"uid\":\"r9\",\"type\":\"1\"}");
        // Type "1" is reported as enterServer and type "2" as levelUp; the create-role call is
        // reported as createRole.
        PlatformBase.PlatformSubmitUinfo("{\"uid\":\"r9\",\"ulevel\":\"2\",\"type\":\"2\"}");
        ReportServer reports = StandInServer.start().part(ReportServer.class);
        Map<String, Map<String, String>> byType = new HashMap<>();
        // Reports are keyed by role_type, with a later report of a type replacing an earlier one;
        // polling stops once all three are in.
        Poll.until(10, () -> {
            for (ReportServer.Report r : reports.received()) {
                if ("r9".equals(r.fields.get("role_id"))) byType.put(r.fields.get("role_type"), r.fields);
            }
            return byType.size() == 3;
        });
        Map<String, String> created = byType.get("createRole");
        // Role fields map to the report's role_name, area, area_id, open_id, vip and level.
        assertEquals("Liu S7 7 hero 3 1", String.join(" ", created.get("role_name"), created.get("area"),
                created.get("area_id"), created.get("open_id"), created.get("vip"), created.get("level")));
        assertTrue(byType.containsKey("enterServer"));
        assertEquals("2", byType.get("levelUp").get("level"));

        // The same three submits also reach the data centre under their own topics.
        Poll.until(10, () -> !logs("createRole").isEmpty() && !logs("enterGame").isEmpty() && !logs("levelUp").isEmpty());
        JSONObject createRole = logs("createRole").get(0);
        assertEquals("r9 Liu 1 7", createRole.getString("uid") + " " + createRole.getString("uname") + " "
                + createRole.getString("ulevel") + " " + createRole.getString("server_id"));
        assertEquals("2", logs("levelUp").get(0).getString("ulevel"));
    }

    @Test
    public void clipboardWriteAndRead() {
        PlatformBase.writeClipBoardString("邀请码 A1B2");
        assertEquals("邀请码 A1B2", PlatformBase.getClipBoardString());
    }

    @Test
    public void webPagesOpenInTheAppOrTheBrowser() throws Exception {
        // openUrlInApp starts WebViewActivity with the address in its "url" extra.
        PlatformBase.openUrlInApp("https://game.example/notice");
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://game.example/notice", page.getStringExtra("url"));

        PlatformBase.PlatformOpenKefu("{\"uid\":\"r1\"}");
        String kefu = shadowOf(game).getNextStartedActivity().getStringExtra("url");
        // The support address carries the encoded device model, the platform name and the device
        // id, and ends with the uid from the JSON argument.
        assertTrue(kefu, kefu.startsWith("https://support.example/gate.php?pid=p16s&pltid=0&uphone="
                + Uri.encode(PlatformBase.getDeviceModel()) + "&platform=huchi_zendanix&deviceId=" + PlatformBase.getDeviceId()));
        assertTrue(kefu, kefu.endsWith("&uid=r1"));

        PlatformBase.openUrl("https://game.example/forum");
        Intent browser = shadowOf(game).getNextStartedActivity();
        // openUrl hands the address to an ACTION_VIEW Intent.
        assertEquals(Intent.ACTION_VIEW + " https://game.example/forum", browser.getAction() + " " + browser.getData());
    }

    @Test
    public void packageUpdateDownloadsTheApkOrOpensTheWebPage() throws Exception {
        File apk = new File(game.getCacheDir(), "game-1.11.9.apk");
        Files.write(apk.toPath(), "APK".getBytes());
        // A local file URI stands in for the download; mode 1 downloads it, and force 1 hides the
        // "later" button.
        PlatformBase.doPackageUpdate("{\"url\":\"" + apk.toURI() + "\",\"mode\":1,\"force\":1}");
        ShadowLooper.idleMainLooper();
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse("no \"later\" when forced", forced.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The download runs off the main thread, so the test polls until the install Intent is
        // started.
        Poll.until(10, () -> shadowOf(game).peekNextStartedActivity() != null);
        Intent install = shadowOf(game).getNextStartedActivity();
        // The install Intent has the APK type and points at a copy holding the downloaded bytes.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("APK", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath())));

        // Mode 2 opens the address in a browser, and force 0 keeps the "later" button.
        PlatformBase.doPackageUpdate("{\"url\":\"https://game.example/download\",\"mode\":2,\"force\":0}");
        ShadowLooper.idleMainLooper();
        AlertDialog web = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(web.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        web.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("https://game.example/download", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void deviceAnswers() {
        // The device model is the manufacturer and the model joined by a space.
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, PlatformBase.getDeviceModel());
        String uuid = PlatformBase.getDeviceUUID();
        // The id is a lowercase 8-4-4-4-12 hex UUID; it is also returned as device id and IMEI,
        // and a new start keeps it.
        assertTrue(uuid, uuid.matches("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}"));
        assertEquals(uuid, PlatformBase.getDeviceId());
        assertEquals(uuid, PlatformBase.getDeviceIMEI());
        Robolectric.buildActivity(MainActivity.class).setup(); // the next start keeps it
        assertEquals(uuid, PlatformBase.getDeviceUUID());

        // getDeviceImei differs from getDeviceIMEI: it is empty until the phone-state permission
        // is granted, and then returns the telephony device id.
        assertEquals("", PlatformBase.getDeviceImei()); // no phone-state permission
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        assertEquals("860000000000001", PlatformBase.getDeviceImei());

        // Total RAM is a whole positive number followed by ".0".
        assertTrue(PlatformBase.getTotalRam(), PlatformBase.getTotalRam().matches("[1-9][0-9]*\\.0"));
        assertEquals("mobi.zendanix.integrate.channeldemo", PlatformBase.getPackageName());
        assertEquals("mobi.zendanix.integrate.channeldemo", PlatformBase.getBundleIdentifier());
        Locale before = Locale.getDefault();
        // The default locale is changed for this check and restored in finally, so other tests
        // keep their own.
        Locale.setDefault(Locale.CHINA);
        try {
            assertEquals("cn", PlatformBase.getPlayerArea());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void fixedAnswers() throws Exception {
        JSONObject prices = new JSONObject(PlatformBase.getPriceInfo());
        assertEquals("￥{0}", prices.getString("tag"));
        // Each price entry is a JSON array; there are 34 gift entries, and the one at index 8 is
        // shown.
        assertEquals("[30,2,300]", prices.getJSONArray("price").getJSONArray(0).toString());
        JSONArray gifts = prices.getJSONObject("gift").getJSONArray("price");
        assertEquals(34, gifts.length());
        assertEquals("[6,201,60,150]", gifts.getJSONArray(8).toString());
        assertEquals("[[\"zh_cn\",\"简体中文\",\"选择语言\",\"确定\"]]", PlatformBase.getLanguageMap());
        // isFunctionOpen answers "1", "0" or "-1" as strings.
        assertArrayEquals(new String[]{"1", "0", "-1"}, new String[]{PlatformBase.isFunctionOpen("Protect"),
                PlatformBase.isFunctionOpen("rateApp"), PlatformBase.isFunctionOpen("share")});
        // getGameConfig returns null for an unknown key.
        assertArrayEquals(new String[]{"0", "1", "1", "2", null}, new String[]{PlatformBase.getGameConfig("Oversea"),
                PlatformBase.getGameConfig("NeedSdkExit"), PlatformBase.getGameConfig("CoverRelogin"),
                PlatformBase.getGameConfig("LogoType"), PlatformBase.getGameConfig("other")});
    }

    @Test
    public void talkingDataAccountServerAndLevel() {
        PlatformBase.setAccount("hero");
        PlatformBase.setGameServer("s7");
        PlatformBase.setLevel("12");
        TDGAAccount account = TDGAAccount.current();
        assertEquals("hero s7 12", account.accountId + " " + account.gameServer + " " + account.level);
        // A non-numeric level throws NumberFormatException and leaves the earlier level of 12 in
        // place.
        assertThrows(NumberFormatException.class, () -> PlatformBase.setLevel("twelve"));
        assertEquals(12, account.level);
    }

    @Test
    public void notificationDeviceIdKeepsTheLastPushId() {
        // Gives "unknown" until a push id arrives; a later null push id does not clear the last
        // id, but getDevicePushId then returns null.
        assertEquals("unknown", PlatformBase.getNotificationDeviceId());
        GetuiPushId.setPushId("cid-7");
        assertEquals("cid-7", PlatformBase.getNotificationDeviceId());
        GetuiPushId.setPushId(null);
        assertEquals("cid-7", PlatformBase.getNotificationDeviceId());
        assertNull(PlatformBase.getDevicePushId());
    }

    @Test
    public void copyAssetBundleZipCopiesTheAsset() throws Exception {
        File target = new File(game.getFilesDir(), "AssetBundle.zip");
        PlatformBase.copyAssetBundleZip(target.getPath());
        try (InputStream asset = game.getAssets().open("AssetBundle.zip")) {
            // The copy at the target path must equal the packaged AssetBundle.zip byte for byte.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(target.toPath()));
        }
    }

    @Test
    public void sdkSwitchAccountTellsUnity() throws Exception {
        // With the last argument true, the switch answers Main:OnRelogin; with false, it answers
        // Main:onAccountChangeInGame.
        PlatformBase.sdkSwitchAccount("u2", "t2", 1, true);
        JSONObject relogin = answer("Main:OnRelogin");
        assertEquals("1 u2 t2 1", relogin.getInt("code") + " " + relogin.getString("login_id") + " "
                + relogin.getString("login_session") + " " + relogin.getInt("login_type"));
        PlatformBase.sdkSwitchAccount("u3", "t3", 1, false);
        assertEquals("u3", answer("Main:onAccountChangeInGame").getString("login_id"));
    }

    /** The logs of the topic posted to the log store since `seen`. */
    private List<JSONObject> logs(String topic) throws Exception {
        // Every log from groups with this topic is gathered in posting order, not only each
        // group's first log.
        List<JSONObject> logs = new ArrayList<>();
        List<String> bodies = store.received(STORE);
        for (String body : bodies.subList(seen, bodies.size())) {
            JSONObject group = new JSONObject(body);
            if (!group.getString("__topic__").equals(topic)) continue;
            for (int i = 0; i < group.getJSONArray("__logs__").length(); i++) logs.add(group.getJSONArray("__logs__").getJSONObject(i));
        }
        return logs;
    }

    /**
     * Counts FloatView instances among the views the shadow window manager currently holds.
     */
    private int floatIcons() {
        int n = 0;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            if (v instanceof FloatView) n++;
        }
        return n;
    }

    /**
     * True when Unity.withText finds a view for this text under root.
     */
    private static boolean shown(View root, String text) {
        return Unity.withText(root, text) != null;
    }
}
