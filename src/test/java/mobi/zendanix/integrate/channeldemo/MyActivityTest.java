/*
 * Drives the channel demo's MyActivity in Robolectric the way a player would: each test clicks its
 * buttons, answers the dialogs it opens and then checks toasts, the static
 * MyActivity.loginAccount, ScreenHelper's current user, the FloatView icons held by the window
 * manager, the orders BillingService received and the reports StandInServer's ReportServer
 * received. The helpers idle the main looper after each action, so work the demo posts has run
 * before the test asserts on it. Login name, current user and float box are shared state, so
 * openDemo resets them before each test builds a new activity.
 */
package mobi.zendanix.integrate.channeldemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.ScreenHelper;
import com.veldezo.zendanix.sdk.game.floatview.FloatBox;
import com.veldezo.zendanix.sdk.game.floatview.FloatView;
import com.veldezo.zendanix.sdk.game.payment.activity.PayActivity;
import com.veldezo.zendanix.sdk.game.payment.model.PaymentInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

import billing.BillingService;
import standin.ReportServer;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

    private MyActivity activity;

    @Before
    public void openDemo() {
        // These three are reset before the activity is built, so a test does not inherit the
        // sign-in or float icon that an earlier test left behind.
        MyActivity.loginAccount = "";
        ScreenHelper.getManager(RuntimeEnvironment.getApplication()).setCurrentUser(null);
        FloatBox.destroy();
        // The server is started before the activity is set up; reports() and reportCount() call
        // start() again to reach its ReportServer part.
        StandInServer.start();
        activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        // Runs whatever setup posted to the main thread, such as the start-up toast that
        // startToastsInit reads.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idling after the click lets listeners that post to the main looper finish before the caller
     * asserts.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Walks depth first and includes v itself, collecting only shown views into out and returning
     * that same list. Children of a hidden group are still visited but fail isShown, so they are
     * left out.
     */
    private static <T extends View> List<T> all(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v) && v.isShown()) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    /**
     * Throws rather than returning null, so a bare call such as withText(root, "账号：player1") works
     * as an assertion.
     */
    private static TextView withText(View root, String text) {
        for (TextView t : all(root, TextView.class, new ArrayList<TextView>())) {
            if (t.getText().toString().equals(text)) return t;
        }
        throw new AssertionError("no shown view with text " + text);
    }

    /** Answers the open dialog: types the name (if any) into its field, then presses the button. */
    private static AlertDialog answer(String name, int button) {
        // Asserting isShowing makes a test fail here when the expected dialog never opened, rather
        // than when it clicks a stale one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        if (name != null) {
            // The name goes into the first shown EditText; get(0) throws when the dialog has no
            // field, so dialogs without one are answered with a null name.
            all(dialog.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>()).get(0).setText(name);
        }
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private void signIn(String name) {
        click(R.id.btn_login);
        answer(name, AlertDialog.BUTTON_POSITIVE);
    }

    /** The reports the report server received after the first `from`, waiting for `count` of them. */
    private static List<ReportServer.Report> reports(int from, int count) throws InterruptedException {
        // Polls for up to 10 seconds in 20 ms steps, idling the looper each round. It returns
        // every report past from, which can be more than count: with from 5 and count 2 it waits
        // for 7 and returns the rest.
        ReportServer server = StandInServer.start().part(ReportServer.class);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            List<ReportServer.Report> got = server.received();
            if (got.size() >= from + count) return got.subList(from, got.size());
        }
        throw new AssertionError("the report server did not get " + count + " reports");
    }

    /** How many float icons are on screen. */
    private int floatIcons() {
        int n = 0;
        // Counts FloatView instances among the views added through the activity's window manager,
        // which is how shown float icons are measured.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (v instanceof FloatView) n++;
        }
        return n;
    }

    /**
     * Taken before the clicks, so reports() skips what the server already holds, such as those
     * sent at sign-in.
     */
    private static int reportCount() {
        return StandInServer.start().part(ReportServer.class).received().size();
    }

    @Test
    public void startToastsInit() {
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginWithNameSignsIn() {
        signIn("player1");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("player1", MyActivity.loginAccount);
        assertEquals("player1", ScreenHelper.getManager(activity).getCurrentUser().getLoginAccount());
        assertEquals(1, floatIcons());
    }

    @Test
    public void loginCancelled() {
        click(R.id.btn_login);
        answer("player1", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
        assertEquals("", MyActivity.loginAccount);
        assertNull(ScreenHelper.getManager(activity).getCurrentUser());
    }

    @Test
    public void loginWithEmptyNameFailsAndAsksAgain() {
        click(R.id.btn_login);
        // A name of blanks counts as empty: the login fails, no user is set and a new login dialog
        // replaces the first.
        AlertDialog first = answer("  ", AlertDialog.BUTTON_POSITIVE);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(ScreenHelper.getManager(activity).getCurrentUser());
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        answer("player2", AlertDialog.BUTTON_POSITIVE);
        assertEquals("player2", MyActivity.loginAccount);
    }

    @Test
    public void logoutSignsOutAndOpensLoginAgain() {
        signIn("player1");
        // showedToast is used because the login dialog that logout reopens may show later toasts.
        click(R.id.btn_logout);
        assertTrue(ShadowToast.showedToast("登出成功"));
        assertNull(ScreenHelper.getManager(activity).getCurrentUser());
        assertEquals(0, floatIcons());
        answer("player2", AlertDialog.BUTTON_POSITIVE);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("player2", ScreenHelper.getManager(activity).getCurrentUser().getLoginAccount());
        assertEquals(1, floatIcons());
    }

    @Test
    public void payBeforeLoginIsRefused() {
        // Paying while signed out only toasts, and no pay window is started.
        click(R.id.btn_pay);
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void payOpensWindowWithOrderAndUnpaidComesBackAsToast() {
        signIn("player1");
        type(R.id.et_product_name, "礼包");
        click(R.id.btn_pay);
        // The order travels to the pay window as a PaymentInfo extra under "payment_info". The
        // amount, server, game and role values come from the demo itself, not from this test.
        Intent started = shadowOf(activity).getNextStartedActivity();
        PaymentInfo info = (PaymentInfo) started.getSerializableExtra("payment_info");
        assertEquals(1, info.getRequestAmount());
        assertEquals("910", info.getServerId());
        assertEquals("融合演示包", info.getGameName());
        assertEquals("无名1", info.getRoleName());
        // 13 is the number of pay ways the landscape pay window lists.
        assertEquals("the ways the landscape window pays", 13, info.getPaywayInfoList().size());

        PayActivity window = Robolectric.buildActivity(PayActivity.class, started).setup().get();
        View root = window.getWindow().getDecorView();
        withText(root, "充值金额：1元");
        withText(root, "商品：10黄金");
        withText(root, "账号：player1");
        // BillingService answers unpaid by default and posts that answer to the main looper, so
        // the idle below delivers it. The window then finishes and reports a cancel.
        withText(root, "立即支付").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(info.getCpOrderId(), BillingService.lastOrder().get("cp_order_id"));
        assertTrue(window.isFinishing());
        assertTrue(ShadowToast.showedToast("支付取消"));
    }

    @Test
    public void floatButtonToggles() {
        // Signed out, two toggles leave no icon. Signing in shows one, the first toggle after that
        // hides it and the second brings it back.
        click(R.id.btn_show_floatbutton);
        click(R.id.btn_show_floatbutton);
        assertEquals("no icon while signed out", 0, floatIcons());
        signIn("player1");
        click(R.id.btn_show_floatbutton);
        assertEquals(0, floatIcons());
        click(R.id.btn_show_floatbutton);
        assertEquals(1, floatIcons());
    }

    @Test
    public void exitConfirmedFinishes() {
        click(R.id.btn_exit);
        // The exit dialog has no text field, so the name is null.
        answer(null, AlertDialog.BUTTON_POSITIVE);
        assertEquals("确定退出", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitCancelledStays() {
        // The back key opens the same exit dialog as the exit button.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        answer(null, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("退出取消", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void gameCoinsReachReportServer() throws Exception {
        signIn("coin-owner");
        int from = reportCount();
        click(R.id.btn_gain_gamecoin);
        click(R.id.btn_consume_gamecoin);
        List<String> seen = new ArrayList<>();
        for (ReportServer.Report r : reports(from, 2)) {
            // Filtering by role_id and path keeps only this test's coin reports among whatever
            // else reaches the shared server.
            if ("coin-owner".equals(r.fields.get("role_id")) && r.path.startsWith("/api/coin/")) {
                seen.add(r.path + " " + r.fields.get("coin_number"));
            }
        }
        assertTrue(seen.toString(), seen.contains("/api/coin/gain 100"));
        assertTrue(seen.toString(), seen.contains("/api/coin/consume 50"));
    }

    @Test
    public void fourRoleReportsReachReportServer() throws Exception {
        // The sale-money field's 77 comes back as each role report's level, which separates these
        // four reports from any others.
        type(R.id.et_sale_money, "77");
        int from = reportCount();
        click(R.id.btn_enter_server);
        click(R.id.btn_create_role);
        click(R.id.btn_level_up);
        click(R.id.btn_castle_rank);
        List<String> types = new ArrayList<>();
        for (ReportServer.Report r : reports(from, 4)) {
            if ("/api/role".equals(r.path) && "77".equals(r.fields.get("level"))) {
                assertEquals("无名1", r.fields.get("role_name"));
                types.add(r.fields.get("role_type"));
            }
        }
        assertEquals(4, types.size());
        assertTrue(types.containsAll(java.util.Arrays.asList("enterServer", "createRole", "levelUp", "castleRank")));
    }

    @Test
    public void popupDelaySettingAndDisplay() {
        Button display = (Button) activity.findViewById(R.id.btn_dialog_time);
        click(R.id.btn_dialog_time);
        assertEquals("弹窗未配置延后显示", display.getText().toString());
        type(R.id.et_dialog_time, "30");
        click(R.id.btn_setting_delay);
        click(R.id.btn_dialog_time);
        assertEquals("弹窗30秒后显示", display.getText().toString());
        // A non-numeric delay is not taken, so the display keeps the 30 seconds set before.
        type(R.id.et_dialog_time, "abc");
        click(R.id.btn_setting_delay);
        click(R.id.btn_dialog_time);
        assertEquals("弹窗30秒后显示", display.getText().toString());
    }
}
