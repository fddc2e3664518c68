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
import com.veldezo.zendanix.sdk.game.model.UserInfo;
import com.veldezo.zendanix.sdk.game.payment.PayCallback;
import com.veldezo.zendanix.sdk.game.payment.PayReporter;
import com.veldezo.zendanix.sdk.game.payment.activity.PayActivity;
import com.veldezo.zendanix.sdk.game.payment.model.PaymentInfo;
import com.veldezo.zendanix.sdk.game.payment.view.PayWayInfo;
import com.veldezo.zendanix.sdk.util.SdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.PayServer;
import standin.StandInServer;

/** The payment-password page (OtherActivity) as the portrait pay window opens it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentPasswordTest {

    private final List<String> reports = new ArrayList<>();
    private PayServer server;
    private PayActivity pay;

    @Before
    public void setUp() {
        server = StandInServer.start().part(PayServer.class);
        PayReporter.getInstance(RuntimeEnvironment.getApplication()).setPayCallback(new PayCallback() {
            public void onPaySuccess() { reports.add("success"); }
            public void onPayCancelled() { reports.add("cancel"); }
            public void onPayFailed(int code, String msg) { reports.add("failed " + msg); }
        });
        UserInfo user = new UserInfo();
        user.setLoginAccount("player1");
        user.setCoreUser("u-42");
        ScreenHelper.getManager(RuntimeEnvironment.getApplication()).setCurrentUser(user);
    }

    /** Opens the pay window in portrait mode 0 with one pay way and taps its pay button. */
    private OtherActivity openPasswordPage(String payway) {
        SdkConfig.sdkMode = 0;
        PaymentInfo info = new PaymentInfo();
        info.setUserInfo(ScreenHelper.getManager(RuntimeEnvironment.getApplication()).getCurrentUser());
        info.setCpOrderId("cp-9");
        info.setServerId("3");
        info.setRatio(10);
        info.setCoinName("元宝");
        info.setRequestAmount(6);
        ArrayList<PayWayInfo> list = new ArrayList<>();
        list.add(new PayWayInfo(payway, payway, 0, "icon_pay_alipay.png"));
        info.setPaywayInfoList(list);
        pay = Robolectric.buildActivity(PayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                        .putExtra("payment_info", info)).setup().get();
        withText(pay, "立即支付").performClick();
        Intent started = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals("authenticate_payment_password", started.getStringExtra("type"));
        return Robolectric.buildActivity(OtherActivity.class, started).setup().get();
    }

    private static TextView withText(Activity a, String text) {
        List<View> stack = new ArrayList<>();
        stack.add(a.getWindow().getDecorView());
        while (!stack.isEmpty()) {
            View v = stack.remove(stack.size() - 1);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) stack.add(((ViewGroup) v).getChildAt(i));
            }
        }
        throw new AssertionError("no view with text " + text);
    }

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
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Hands the page's result back to the pay window, as the system does when the page closes. */
    private void returnResult(OtherActivity page) {
        shadowOf(pay).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    @Test
    public void passwordPageToResult() throws Exception {
        // The server answers unpaid: result 0, reported as a cancel.
        OtherActivity page = openPasswordPage("daijinquan");
        confirm(page, "abc123", page::isFinishing);
        Map<String, String> form = server.lastForm();
        assertEquals("abc123", form.get("wjy_pwd"));
        assertEquals("u-42", form.get("user_id"));
        assertEquals("6", form.get("amount"));
        assertEquals("cp-9", form.get("cp_order_id"));
        assertEquals(0, shadowOf(page).getResultIntent().getIntExtra("result", -1));
        returnResult(page);
        assertEquals("[cancel]", reports.toString());
        assertTrue(pay.isFinishing());

        // A paid answer set by the test: success reported and the balance kept.
        reports.clear();
        page = openPasswordPage("wanyoubi");
        server.answerNextPaid(880);
        confirm(page, "abc123", page::isFinishing);
        returnResult(page);
        assertEquals("[success]", reports.toString());
        assertEquals(880, ScreenHelper.getManager(pay).getUserManager().getResultCoin());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void emptyPasswordAndRefusedPasswordStayOnPage() throws Exception {
        OtherActivity page = openPasswordPage("wanyoubi");
        Map<String, String> before = server.lastForm();
        withText(page, "确认支付").performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertSame("no request sent", before, server.lastForm());

        server.answerNextUnpaid("P_025", "支付密码错误");
        confirm(page, "wrong1", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertNull(shadowOf(page).getResultIntent());
        assertTrue(reports.isEmpty());
    }

    @Test
    public void helpLinkOpensStatementAndCloseFinishes() {
        OtherActivity page = openPasswordPage("wanyoubi");
        withText(page, "什么是支付密码").performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(OtherActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("statement_of_paymentview", started.getStringExtra("type"));
        OtherActivity statement = Robolectric.buildActivity(OtherActivity.class, started).setup().get();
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
