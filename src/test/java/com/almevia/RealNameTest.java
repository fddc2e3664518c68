package com.almevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.content.Intent;
import android.widget.EditText;

import com.almevia.cp.huchi.MainActivity;
import com.veldezo.zendanix.sdk.game.payment.activity.PayActivity;
import com.veldezo.zendanix.sdk.game.payment.model.PaymentInfo;

import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import billing.BillingService;
import standin.RealNameServer;
import standin.StandInServer;

/** Real-name and play-time checks as Unity asks PlatformBase in the game app after a login, against the verify server. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    private static final String CHANNEL = "zendanix";
    private static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");
    private RealNameServer server;
    /**
     * Kept from setUp and changed by the tests; the server answers from this object, so a change
     * here alters the next query's result.
     */
    private RealNameServer.Mode mode;
    private MainActivity game;

    @Before
    public void setUp() {
        server = StandInServer.start().part(RealNameServer.class);
        // The fixed clock is set before any account is created, since verified() derives birth
        // dates from it.
        onDay("2024-06-12"); // a Wednesday, no holiday
        mode = server.mode(CHANNEL);
        mode.isOpen = 1;
        mode.isOpenTs = 0;
        mode.oneHourTs = 1;
        // JediRNVerifyHelper's state is static and outlives a test: start as a new process would.
        Object[][] fresh = {{"isNeedVerify", true}, {"isUserFinishVerify", true}, {"isNeedLimit", true},
                {"isThird", false}, {"vacationor567", 0}, {"age_type", 0}, {"isUserCanPay", 0}, {"userPayAmount", 0}};
        // Each pair is a static field name and the value it is reset to through reflection.
        for (Object[] f : fresh) ReflectionHelpers.setStaticField(JediRNVerifyHelper.class, (String) f[0], f[1]);
        // The game is started only after the reset, so it starts from these values.
        game = Unity.startGame().get();
    }

    @Test
    public void checksOffThirdChannelModeAndServerDown() throws Exception {
        // With the switch off the answer carries no limit: prevent_addiction 0 and can_ol_time 0,
        // which later steps compare against.
        mode.isOpen = 0;
        JSONObject open = realNameData("off-1");
        assertEquals(0, open.getInt("prevent_addiction"));
        assertEquals(0, open.getInt("can_ol_time"));

        mode.isOpenTs = 1; // the channel verified the player; only the time limits apply
        // The channel's own verification gives age 20, so 30 minutes played still leaves the adult
        // figure of 1440.
        server.account(CHANNEL, "off-1").playTs = 30;
        JSONObject third = realNameData("off-1");
        assertEquals(1, third.getInt("prevent_addiction"));
        assertEquals(1, third.getInt("verified"));
        assertEquals(20, third.getInt("age"));
        assertEquals(30, third.getInt("ol_time"));
        assertEquals(1440, third.getInt("can_ol_time"));

        String port = System.getProperty("http.proxyPort");
        // Setting the proxy port to 1 sends the game's HTTP through a port with no listener; the
        // finally block restores it so later steps and tests reach the server.
        System.setProperty("http.proxyPort", "1"); // nothing listens there: the server can't be reached
        try {
            assertEquals(open.toString(), realNameData("off-1").toString());
        } finally {
            System.setProperty("http.proxyPort", port);
        }

        mode.isOpen = 2; // a switch the game doesn't know
        // An unrecognised switch value gives the same answer as the switch off.
        assertEquals(open.toString(), realNameData("off-1").toString());

        for (int isOpen : new int[]{0, 1}) { // the third channel's step (isOpenTs 1), then the verify check
            mode.isOpen = isOpen;
            // The original clock is kept so the finally block can put it back.
            Clock day = server.clock;
            server.clock = new Clock() { // the server goes down once it has answered the first query
                @Override public ZoneId getZone() { return day.getZone(); }
                @Override public Clock withZone(ZoneId zone) { return day.withZone(zone); }
                @Override public Instant instant() {
                    // The server reads its clock while answering, so the first answer still
                    // arrives and every later request fails; the expected result is again the
                    // answer with the checks off.
                    System.setProperty("http.proxyPort", "1");
                    return day.instant();
                }
            };
            try {
                assertEquals(open.toString(), realNameData("off-1").toString());
            } finally {
                server.clock = day;
                System.setProperty("http.proxyPort", port);
            }
        }
    }

    @Test
    public void verifiedAdultAndFifteenYearOld() throws Exception {
        // Adult aged 30 with 20 minutes played and 100 paid.
        verified("adult-1", 30, 20, 100);
        JSONObject adult = realNameData("adult-1");
        assertEquals(1, adult.getInt("verified"));
        assertEquals(30, adult.getInt("age"));
        assertEquals(20, adult.getInt("ol_time"));
        assertEquals(1440, adult.getInt("can_ol_time"));
        assertEquals(100, adult.getInt("total_pay"));

        // Age 15 with 20 minutes played: the 90-minute school-day allowance minus 20 gives the
        // expected 70.
        verified("teen-1", 15, 20, 30);
        Unity.login("teen-1");
        // GetRealNameDataTotalPay gets its answer at the same target as PlatformRealNameData.
        PlatformBase.GetRealNameDataTotalPay("");
        JSONObject teen = answer();
        assertEquals(15, teen.getInt("age"));
        assertEquals(70, teen.getInt("can_ol_time"));
        assertEquals(30, teen.getInt("total_pay"));
    }

    @Test
    public void newAccountVerifiesInTheDialog() throws Exception {
        // A holiday raises a minor's allowance to the 180 minutes asserted below.
        onDay("2024-10-02"); // National Day
        Unity.login("new-1");
        PlatformBase.PlatformRealNameData("");
        // A null previous dialog means the first showing dialog is taken.
        AlertDialog dialog = nextDialog(null);
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown()); // "later": guest time left
        field(dialog, "真实姓名").setText("张三");
        // This hand-typed number is rejected with the toast while the dialog stays open.
        field(dialog, "身份证号码").setText("110101200905011230");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Poll.until(10, () -> "身份证号码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        // idNumber gives a matching check digit; born 2009-05-01, the player is 15 on 2024-10-02.
        field(dialog, "身份证号码").setText(idNumber(LocalDate.of(2009, 5, 1)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        JSONObject answer = answer();
        assertEquals(1, answer.getInt("verified"));
        assertEquals(15, answer.getInt("age"));
        assertEquals(180, answer.getInt("can_ol_time"));
        assertEquals(1, answer.getInt("isHoliday"));
        assertEquals("张三", server.account(CHANNEL, "new-1").idName);
    }

    @Test
    public void verifyLaterOrAbandonGivesTheGuestAnswer() throws Exception {
        // A guest who has played 20 minutes has 60 - 20 = 40 left.
        server.account(CHANNEL, "guest-1").playTs = 20;
        // Both "later" and the neutral button end with the same guest answer.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            Unity.login("guest-1");
            // Unity.login leaves its sign-in dialog as the latest, so it is kept to make
            // nextDialog wait for the verify dialog.
            Dialog shown = ShadowDialog.getLatestDialog();
            PlatformBase.PlatformRealNameData("");
            nextDialog(shown).getButton(button).performClick();
            JSONObject guest = answer();
            assertEquals(0, guest.getInt("verified"));
            assertEquals(20, guest.getInt("ol_time"));
            assertEquals(40, guest.getInt("can_ol_time"));
        }
    }

    @Test
    public void guestOutOfTimeIsAskedToVerifyAgain() throws Exception {
        // At 60 minutes the guest has no time left, so the dialog offers no "later".
        server.account(CHANNEL, "guest-2").playTs = 60;
        Unity.login("guest-2");
        PlatformBase.PlatformRealNameData("");
        AlertDialog verify = nextDialog(null);
        assertFalse(verify.getButton(AlertDialog.BUTTON_NEGATIVE).isShown()); // no "later"
        verify.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Cancelling the "verify again?" prompt gives an unverified answer with no time left.
        nextDialog(verify).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "verify again?" cancel
        JSONObject guest = answer();
        assertEquals(0, guest.getInt("verified"));
        assertEquals(0, guest.getInt("can_ol_time"));

        // A second query opens the verify dialog once more.
        PlatformBase.PlatformRealNameData("");
        AlertDialog again = nextDialog(verify);
        again.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        nextDialog(again).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // verify now
        AlertDialog second = nextDialog(again);
        field(second, "真实姓名").setText("王五");
        // Born 1990-01-01, the player is 34 on the fixed day 2024-06-12.
        field(second, "身份证号码").setText(idNumber(LocalDate.of(1990, 1, 1)));
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        JSONObject verified = answer();
        assertEquals(1, verified.getInt("verified"));
        assertEquals(34, verified.getInt("age"));
    }

    @Test
    public void refreshTotalTimeUploadsPlayTime() throws Exception {
        // Age 12 on a school day gives 90 minutes.
        verified("teen-2", 12, 0, 0);
        assertEquals(90, realNameData("teen-2").getInt("can_ol_time"));
        // The second value of the array is the play time uploaded; the server's record must reach
        // 50 before the next query reads it.
        PlatformBase.RefreshTotalTime("[1718150400, 50]");
        Poll.until(10, () -> server.account(CHANNEL, "teen-2").playTs == 50);
        PlatformBase.GetRealNameDataTotalPay("");
        JSONObject answer = answer();
        assertEquals(50, answer.getInt("ol_time"));
        // The allowance left is 90 - 50 = 40.
        assertEquals(40, answer.getInt("can_ol_time"));

        // A guest past 60 minutes: zendanix is not among the channels whose own verify then opens.
        Unity.login("guest-4");
        // The new guest has no play time recorded, so "later" is offered.
        PlatformBase.PlatformRealNameData("");
        AlertDialog verify = nextDialog(ShadowDialog.getLatestDialog());
        verify.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // later
        answer();
        PlatformBase.RefreshTotalTime("[1718150400, 61]");
        Poll.until(10, () -> server.account(CHANNEL, "guest-4").playTs == 61);
        // After the upload passes 60 minutes no new dialog appears; the verify dialog dismissed
        // earlier is still the latest.
        assertEquals(verify, ShadowDialog.getLatestDialog());
    }

    @Test
    public void payRefusalsByAge() throws Exception {
        // Guest with no time played, so "later" is offered before the pay check.
        server.account(CHANNEL, "guest-3").playTs = 0;
        Unity.login("guest-3");
        PlatformBase.PlatformRealNameData("");
        nextDialog(ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        answer();
        // A guest's pay is refused with the GuestPay notice whatever the amount.
        assertRefused(30, "GuestPay");

        verified("child-1", 7, 0, 0);
        realNameData("child-1");
        // Under eight, any pay is refused.
        assertRefused(6, "PayAgeBelowEight");
    }

    @Test
    public void aMinorsPaidOrderCountsTowardsTheLimits() throws Exception {
        // Age 12 with 110 already paid.
        verified("teen-3", 12, 0, 110);
        realNameData("teen-3");
        // 60 is over the 50 allowed per order at ages 8 to 15.
        assertRefused(60, "PayOrderLimit"); // 8-15: 50 a time
        BillingService.answerNextPaid();
        // The intent from the allowed 50 is used to open the game's pay window itself.
        PayActivity window = Robolectric.buildActivity(PayActivity.class, assertAllowed(50)).setup().get();
        Unity.withText(window.getWindow().getDecorView(), "立即支付").performClick();
        assertEquals(0, Unity.answer("Main:OnPay").getInt("code"));
        // The server total must reach 110 + 50 = 160 before the next check reads it.
        Poll.until(10, () -> server.account(CHANNEL, "teen-3").totalPay == 160);
        // 160 + 50 = 210 would exceed the 200 total, so the same 50 that passed before is now
        // refused.
        assertRefused(50, "PayFull"); // 200 in all
    }

    @Test
    public void allowedPaysOpenThePayWindow() throws Exception {
        mode.isOpen = 0; // checks off
        realNameData("free-1");
        assertAllowed(500);

        mode.isOpen = 1;
        verified("adult-2", 30, 0, 0);
        realNameData("adult-2");
        assertAllowed(500);

        verified("teen-5", 17, 0, 300);
        realNameData("teen-5");
        // 300 + 100 = 400 reaches the 400 total exactly and is still allowed.
        assertAllowed(100); // 16-17: 100 a time, 400 in all
    }

    /** Unity's PlatformPay of the amount opens the game's pay window with it. */
    private Intent assertAllowed(int money) throws Exception {
        Intent window = pay(money);
        assertEquals(PayActivity.class.getName(), window.getComponent().getClassName());
        // The amount is checked on the PaymentInfo carried in the intent under "payment_info".
        assertEquals(money, ((PaymentInfo) window.getSerializableExtra("payment_info")).getRequestAmount());
        return window;
    }

    /** Unity's PlatformPay of the amount opens the real-name SDK's notice instead. */
    private void assertRefused(int money, String notice) throws Exception {
        // Each refusal is a separate activity in that package, named by the notice.
        assertEquals("com.jedi.realNameVerify.activity." + notice, pay(money).getComponent().getClassName());
    }

    /** PlatformPay as Unity calls it, with an order of the amount; the activity it started. */
    private Intent pay(int money) throws Exception {
        // otherParams is itself a JSON string nested in the outer request, with the amount under
        // "money".
        PlatformBase.PlatformPay(new JSONObject().put("callback", "Main:OnPay")
                .put("otherParams", new JSONObject().put("money", money).toString()).toString());
        // The game's shadow keeps started activities in order; this takes the one the pay call
        // started.
        return shadowOf(game).getNextStartedActivity();
    }

    private void onDay(String day) {
        // 04:00 UTC is noon in Shanghai, so the day is the same in both zones.
        server.clock = Clock.fixed(Instant.parse(day + "T04:00:00Z"), CHINA);
    }

    private void verified(String account, int age, int played, int paid) {
        RealNameServer.Account a = server.account(CHANNEL, account);
        a.idName = "李四";
        // One day past the birthday makes the age computed on the server's day exactly the given
        // age.
        a.idNum = idNumber(LocalDate.now(server.clock).minusYears(age).minusDays(1));
        a.playTs = played;
        a.totalPay = paid;
    }

    private static String idNumber(LocalDate birth) {
        // The birth date in yyyyMMdd form sits between fixed digits to make 17 digits, followed by
        // the server's check digit.
        String first17 = "110101" + birth.format(DateTimeFormatter.BASIC_ISO_DATE) + "123";
        return first17 + RealNameServer.checkDigit(first17);
    }

    private JSONObject realNameData(String account) throws Exception {
        Unity.login(account);
        PlatformBase.PlatformRealNameData("");
        return answer();
    }

    /** The next answer Unity gets at Main:OnRequestProtectData. */
    private static JSONObject answer() throws Exception {
        return Unity.answer("Main:OnRequestProtectData");
    }

    private static AlertDialog nextDialog(Dialog before) throws Exception {
        // Waits until a dialog other than the given one is the latest and showing, so a dialog
        // still open from an earlier step is not taken by mistake.
        Poll.until(10, () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static EditText field(Dialog dialog, String hint) {
        EditText found = find(dialog.getWindow().getDecorView(), hint);
        // A missing field fails the test here, not later as a null dereference.
        if (found == null) throw new AssertionError("no field " + hint);
        return found;
    }

    private static EditText find(View view, String hint) {
        // Depth-first over the view tree; the first EditText whose hint matches is returned.
        if (view instanceof EditText && hint.contentEquals(((EditText) view).getHint())) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = find(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) return found;
            }
        }
        return null;
    }
}
