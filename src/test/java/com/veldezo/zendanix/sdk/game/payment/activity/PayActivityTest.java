/*
 * Tests PayActivity as PayWindow.open creates it: which layout and pay ways each mode offers,
 * which panel shows for each way, and how a pay tap reaches BillingService. It also checks which
 * outcome lands in PayWindow.outcomes and the card-pay amount rules. Mode 1 gives one
 * PayWindowView whose ways include card_pay; mode 0 gives one PaymentView with wanyoubi and
 * daijinquan but no card_pay. The helpers walk the decor view tree by type or text, and shownPanel
 * also asserts that no more than one PaymentBaseView is visible.
 */
package com.veldezo.zendanix.sdk.game.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.payment.view.AlipayView;
import com.veldezo.zendanix.sdk.game.payment.view.AmountGroupView;
import com.veldezo.zendanix.sdk.game.payment.view.CardInfoView;
import com.veldezo.zendanix.sdk.game.payment.view.PayWayItemView;
import com.veldezo.zendanix.sdk.game.payment.view.PayWindowView;
import com.veldezo.zendanix.sdk.game.payment.view.PaymentBaseView;
import com.veldezo.zendanix.sdk.game.payment.view.PaymentView;
import com.veldezo.zendanix.sdk.game.payment.view.PaywayPaymentView;
import com.veldezo.zendanix.sdk.game.payment.view.UsageTipsView;
import com.veldezo.zendanix.sdk.game.payment.view.WxpayView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import billing.BillingService;
import mobi.zendanix.integrate.game.method.PayWindow;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    /**
     * The same static list that PayWindow fills; clear() empties it before each test because it
     * outlives the test.
     */
    private final List<String> reports = PayWindow.outcomes;

    @Before
    public void clear() {
        reports.clear();
    }

    /** Opens the pay window as the game does, with the pay ways GameMethod offers in the mode. */
    private PayActivity open(int mode, int amount, boolean selectable) {
        // The order id is always "cp-7"; selectable decides whether the player may change the
        // amount, as cardPayRules does with true.
        return PayWindow.open(mode, "cp-7", amount, selectable);
    }

    /**
     * Pre-order walk that adds every view of the given type, ancestors before their children, into
     * out and returns out.
     */
    private static <T extends View> List<T> all(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    private static <T extends View> List<T> all(PayActivity a, Class<T> type) {
        return all(a.getWindow().getDecorView(), type, new ArrayList<T>());
    }

    /**
     * Checks each panel's own visibility flag, not its ancestors'; it returns null when none is
     * VISIBLE and fails if two are.
     */
    private static PaymentBaseView shownPanel(PayActivity a) {
        PaymentBaseView shown = null;
        for (PaymentBaseView p : all(a, PaymentBaseView.class)) {
            if (p.getVisibility() == View.VISIBLE) {
                assertTrue("one panel at a time", shown == null);
                shown = p;
            }
        }
        return shown;
    }

    private static List<String> ways(PayActivity a) {
        List<String> ways = new ArrayList<>();
        // Pay-way keys in tree order, one for each item view.
        for (PayWayItemView item : all(a, PayWayItemView.class)) ways.add(item.getPayway());
        return ways;
    }

    /**
     * Matches text only, with no hint and no visibility check, and returns the first match in
     * pre-order.
     */
    private static TextView withText(View root, String text) {
        for (TextView t : all(root, TextView.class, new ArrayList<TextView>())) {
            if (t.getText().toString().equals(text)) return t;
        }
        throw new AssertionError("no view with text " + text);
    }

    private static void pay(PayActivity a) {
        // Searching only inside the visible panel keeps the pay button of a hidden panel from
        // being clicked; with no visible panel this throws.
        withText(shownPanel(a), "立即支付").performClick();
        // Runs the tasks the click posted so the billing answer and the window's close are done
        // before the asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void windowShowsOrderAndSwitchesPayWays() {
        PayActivity a = open(1, 10, false);
        assertTrue(all(a, PayWindowView.class).size() == 1);
        assertTrue(ways(a).contains("card_pay"));
        assertFalse(ways(a).contains("wanyoubi") || ways(a).contains("daijinquan"));
        PaymentBaseView panel = shownPanel(a);
        // Alipay is the panel shown before any way is chosen, in both modes.
        assertTrue(panel instanceof AlipayView);
        // Used as an assertion: it throws unless the panel shows the amount, product and account
        // lines.
        withText(panel, "充值金额：10元");
        withText(panel, "商品：100元宝");
        withText(panel, "账号：player1");

        PayWindow.choose(a, "qrpay");
        assertTrue(shownPanel(a) instanceof UsageTipsView);
        PayWindow.choose(a, "wxpay");
        assertTrue(shownPanel(a) instanceof WxpayView);
    }

    @Test
    public void portraitPageShowsPaymentViewAndSwitches() {
        PayActivity a = open(0, 10, false);
        assertTrue(all(a, PaymentView.class).size() == 1);
        assertTrue(ways(a).containsAll(List.of("wanyoubi", "daijinquan")));
        assertFalse(ways(a).contains("card_pay"));
        assertTrue(shownPanel(a) instanceof AlipayView);
        PayWindow.choose(a, "wxpay");
        assertTrue(shownPanel(a) instanceof WxpayView);
    }

    @Test
    public void channelPayReachesUnpaidAnswerAndClosesWithCancel() {
        PayActivity a = open(1, 10, false);
        pay(a);
        // With no answer set beforehand, this test expects the Alipay order to end as cancel.
        assertEquals("alipay", BillingService.lastChannel());
        assertEquals("10", BillingService.lastOrder().get("amount"));
        assertEquals("cp-7", BillingService.lastOrder().get("cp_order_id"));
        assertEquals("[cancel]", reports.toString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void paidAnswerSetByTestReportsSuccess() {
        PayActivity a = open(0, 30, false);
        PayWindow.choose(a, "upmp");
        // Set before the tap so that it answers this order; without it the order would end as
        // cancel, as in the previous test.
        BillingService.answerNextPaid();
        pay(a);
        assertEquals("[success]", reports.toString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void cardPayRules() {
        // A fixed amount no card has: the card way is refused with a toast.
        PayActivity a = open(1, 40, false);
        // With amount 40 the card way is refused: a toast shows and the Alipay panel stays.
        PayWindow.choose(a, "card_pay");
        assertEquals("没有和订单金额相同面值的电话卡，请选择其他的支付方式", ShadowToast.getTextOfLatestToast());
        assertTrue(shownPanel(a) instanceof AlipayView);

        // A fixed amount a card has: empty card fields are refused with a toast, the window stays.
        a = open(1, 50, false);
        PayWindow.choose(a, "card_pay");
        assertTrue(shownPanel(a) instanceof PaywayPaymentView);
        // The card fields are left empty, so the tap only toasts and sends nothing.
        pay(a);
        assertEquals("帐号或密码不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertTrue(reports.isEmpty());

        // A changeable amount: the player picks 100 and pays with a card.
        a = open(1, 10, true);
        PayWindow.choose(a, "card_pay");
        CardInfoView card = null;
        // Keeps the last visible CardInfoView; if none is visible, card stays null and the next
        // line throws.
        for (CardInfoView c : all(a, CardInfoView.class)) if (c.getVisibility() == View.VISIBLE) card = c;
        // Picking 100元 in the card's amount group also rewrites the panel's amount line, checked
        // next.
        withText(card.getGroupView(), "100元").performClick();
        withText(shownPanel(a), "充值金额：100元");
        // The first two EditTexts in the card view are taken as account then password.
        List<EditText> fields = all(card, EditText.class, new ArrayList<EditText>());
        fields.get(0).setText("1234567890");
        fields.get(1).setText("secret");
        pay(a);
        Map<String, String> order = BillingService.lastOrder();
        // Only the china_ prefix of the card channel is checked, not the full channel name.
        assertTrue(BillingService.lastChannel().startsWith("china_"));
        assertEquals("100", order.get("amount"));
        assertEquals("1234567890", order.get("card_account"));
        assertEquals("secret", order.get("card_password"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backAndCloseAreReportedAsCancel() {
        PayActivity a = open(1, 10, false);
        withText(a.getWindow().getDecorView(), "关闭").performClick();
        assertTrue(a.isFinishing());

        a = open(1, 10, false);
        withText(a.getWindow().getDecorView(), "<返回").performClick();
        assertTrue(a.isFinishing());

        a = open(0, 10, false);
        withText(a.getWindow().getDecorView(), "<返回").performClick();
        assertTrue(a.isFinishing());

        // One cancel per closed window, in the order they closed: close in mode 1, back in mode 1,
        // back in mode 0.
        assertEquals("[cancel, cancel, cancel]", reports.toString());
    }
}
