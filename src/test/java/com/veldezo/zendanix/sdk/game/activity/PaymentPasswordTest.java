/*
 * Drives the payment-password page (OtherActivity) by opening the portrait pay window through
 * PayWindow, choosing a pay way, tapping its pay button and building OtherActivity from the intent
 * the window started for result. The tests then type a password and confirm it. They check the
 * form the server's PayServer part last received, the page's result extra, and what
 * PayWindow.outcomes records once returnResult hands that result back to the pay window. setUp
 * starts a fresh server and empties the outcomes list before each test.
 */
package com.veldezo.zendanix.sdk.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.ScreenHelper;
import com.veldezo.zendanix.sdk.game.payment.activity.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import mobi.zendanix.integrate.game.method.PayWindow;
import standin.PayServer;
import standin.StandInServer;

/** The payment-password page (OtherActivity) as the portrait pay window opens it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentPasswordTest {

    /**
     * The same list object as the static PayWindow.outcomes, not a copy, so it holds every outcome
     * the pay window records, such as "cancel" and "success".
     */
    private final List<String> reports = PayWindow.outcomes;
    private PayServer server;
    private PayActivity pay;

    @Before
    public void setUp() {
        server = StandInServer.start().part(PayServer.class);
        // The list is static and outlives each test, so it is emptied here before this test's
        // outcomes arrive.
        reports.clear();
    }

    /**
     * Opens the pay window in portrait mode 0 as the game does, picks the pay way, types the
     * voucher code (if any) into its panel and taps its pay button.
     */
    private OtherActivity openPasswordPage(String payway, String voucher) {
        // Mode 0, order id "cp-9", amount 6, amount not selectable; passwordPageToResult reads
        // these back from the form as cp_order_id "cp-9" and amount "6".
        pay = PayWindow.open(0, "cp-9", 6, false);
        PayWindow.choose(pay, payway);
        // The voucher field is found by its hint; a null voucher leaves it untouched, as in the
        // wanyoubi cases.
        if (voucher != null) ((EditText) withText(pay, "请输入代金券编号")).setText(voucher);
        withText(pay, "立即支付").performClick();
        // Taking the intent also removes it from the pay activity's started queue.
        Intent started = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals("authenticate_payment_password", started.getStringExtra("type"));
        return Robolectric.buildActivity(OtherActivity.class, started).setup().get();
    }

    /**
     * Depth-first search with an explicit stack for the first shown TextView whose text or hint
     * equals text. Children are pushed in order and popped last first, so later siblings are
     * searched first. Hidden views never match, and their children don't either, because isShown
     * also checks ancestors.
     */
    private static TextView withText(Activity a, String text) {
        List<View> stack = new ArrayList<>();
        stack.add(a.getWindow().getDecorView());
        while (!stack.isEmpty()) {
            View v = stack.remove(stack.size() - 1);
            if (v instanceof TextView && v.isShown() && (text.equals(((TextView) v).getText().toString())
                    || text.equals(String.valueOf(((TextView) v).getHint())))) return (TextView) v;
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) stack.add(((ViewGroup) v).getChildAt(i));
            }
        }
        throw new AssertionError("no view with text " + text);
    }

    /**
     * Pre-order search that returns null when there is no EditText; confirm takes the first one
     * found as the password field.
     */
    private static EditText firstEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** Types the password, taps 确认支付 and idles the main looper until the condition holds. */
    private static void confirm(OtherActivity page, String password, BooleanSupplier done) throws InterruptedException {
        firstEditText(page.getWindow().getDecorView()).setText(password);
        withText(page, "确认支付").performClick();
        // Real-time deadline of 10 s, with 10 ms sleeps between checks, so an answer that does not
        // complete during the click still has time to arrive.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Runs tasks posted to the main looper, so callbacks that finish the page or show a
            // toast take effect before done is checked again.
            ShadowLooper.idleMainLooper();
        }
    }

    /** Hands the page's result back to the pay window, as the system does when the page closes. */
    private void returnResult(OtherActivity page) {
        // Robolectric matches page.getIntent() against the intents pay started for result to
        // recover the request code, so this must be the intent the page was built from.
        shadowOf(pay).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    @Test
    public void passwordPageToResult() throws Exception {
        // A voucher pay, the server answers unpaid: result 0, reported as a cancel.
        OtherActivity page = openPasswordPage("daijinquan", "V-77");
        // Waiting on isFinishing makes confirm return once the page has closed itself after the
        // server's answer.
        confirm(page, "abc123", page::isFinishing);
        Map<String, String> form = server.lastForm();
        assertEquals("64", form.get("pay_type"));
        assertEquals("V-77", form.get("voucher_order_id"));
        assertEquals("abc123", form.get("wjy_pwd"));
        assertEquals("u-42", form.get("user_id"));
        assertEquals("6", form.get("amount"));
        assertEquals("cp-9", form.get("cp_order_id"));
        // The default -1 tells a missing extra apart from the 0 that the unpaid answer sets.
        assertEquals(0, shadowOf(page).getResultIntent().getIntExtra("result", -1));
        returnResult(page);
        assertEquals("[cancel]", reports.toString());
        assertTrue(pay.isFinishing());

        // A platform-coin pay with a paid answer set by the test: success reported, balance kept.
        reports.clear();
        page = openPasswordPage("wanyoubi", null);
        // Set after opening and before confirming, so it answers this password request; the 880
        // comes back below as the user manager's result coin.
        server.answerNextPaid(880);
        confirm(page, "abc123", page::isFinishing);
        assertEquals("59", server.lastForm().get("pay_type"));
        assertNull(server.lastForm().get("voucher_order_id"));
        returnResult(page);
        assertEquals("[success]", reports.toString());
        assertEquals(880, ScreenHelper.getManager(pay).getUserManager().getResultCoin());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void emptyPasswordAndRefusedPasswordStayOnPage() throws Exception {
        OtherActivity page = openPasswordPage("wanyoubi", null);
        // Kept so that assertSame can prove by identity that the empty-password click sent no new
        // form.
        Map<String, String> before = server.lastForm();
        withText(page, "确认支付").performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertSame("no request sent", before, server.lastForm());

        // The next request is refused with this code and message; confirm then waits for the
        // message to show as a toast instead of waiting for the page to close.
        server.answerNextUnpaid("P_025", "支付密码错误");
        confirm(page, "wrong1", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertNull(shadowOf(page).getResultIntent());
        assertTrue(reports.isEmpty());
    }

    @Test
    public void helpLinkOpensStatementAndCloseFinishes() {
        OtherActivity page = openPasswordPage("wanyoubi", null);
        withText(page, "什么是支付密码").performClick();
        // The help link uses a plain start, not a start for result, so it is read from
        // getNextStartedActivity.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(OtherActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("statement_of_paymentview", started.getStringExtra("type"));
        OtherActivity statement = Robolectric.buildActivity(OtherActivity.class, started).setup().get();
        // Used as an assertion: it throws unless the statement page shows the same title text.
        withText(statement, "什么是支付密码");
        withText(statement, "关闭").performClick();
        assertTrue(statement.isFinishing());

        // The page's own close button (the title bar's image) finishes it.
        for (View v : page.getWindow().getDecorView().getTouchables()) {
            if (v instanceof android.widget.ImageView) v.performClick();
        }
        assertTrue(page.isFinishing());
    }
}
