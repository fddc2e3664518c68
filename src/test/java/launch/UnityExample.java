package launch;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.almevia.PlatformBase;
import com.almevia.cp.huchi.MainActivity;
import com.unity3d.player.UnityPlayer;
import com.veldezo.zendanix.sdk.game.payment.activity.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Unity's part in the game app (NOT part of `mvn test`): starts its main activity, calls
 * PlatformBase's statics as the game does and prints the answers ("Unity <- ..." are the messages
 * sent back through UnityPlayer.UnitySendMessage). Run: mvn -B -q test -Dtest=launch.UnityExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class UnityExample {

    @Test
    public void play() throws Exception {
        standin.StandInServer.start();
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        call("PlatformGetName()", PlatformBase.PlatformGetName());
        call("getDeviceModel()", PlatformBase.getDeviceModel());
        call("getGameConfig(\"NeedSdkExit\")", PlatformBase.getGameConfig("NeedSdkExit"));
        call("isFunctionOpen(\"protect\")", PlatformBase.isFunctionOpen("protect"));

        call("PlatformLogin", PlatformBase.PlatformLogin("{\"callback\":\"Main:OnLogin\",\"otherParams\":\"\"}"));
        answerDialog(AlertDialog.BUTTON_POSITIVE, "player1"); // the player signs in
        waitForMessages(1);

        call("PlatformSubmitUinfoCreateRole", PlatformBase.PlatformSubmitUinfoCreateRole(
                "{\"uid\":\"1001\",\"uname\":\"Liu\",\"ulevel\":\"1\",\"server_id\":\"7\",\"server_name\":\"S7\",\"login_id\":\"player1\"}"));
        // The game does its real-name query before it pays: PlatformPay applies the pay rules for that
        // player's age (a guest's or a minor's order over the limits gets a notice, not the pay window).
        call("PlatformRealNameData", PlatformBase.PlatformRealNameData(""));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()); // a new player: the real-name dialog
        answerDialog(AlertDialog.BUTTON_POSITIVE, "张三", "110101199001011237"); // an adult verifies
        waitForMessages(2);

        call("PlatformPay", PlatformBase.PlatformPay("{\"callback\":\"Main:OnPay\",\"otherParams\":"
                + "\"{\\\"orderId\\\":\\\"o-1\\\",\\\"money\\\":6,\\\"serverId\\\":\\\"7\\\",\\\"productName\\\":\\\"月卡\\\"}\"}"));
        PayActivity window = Robolectric.buildActivity(PayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        click(window.getWindow().getDecorView(), "立即支付"); // billing answers unpaid
        waitForMessages(3);
    }

    private static void call(String what, String answer) {
        System.out.println("Unity -> " + what + " = " + answer);
    }

    /** Types the texts into the dialog's empty fields in turn, then clicks the button. */
    private static void answerDialog(int button, String... texts) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (String text : texts) find(dialog.getWindow().getDecorView(), EditText.class, "").setText(text);
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void click(View root, String text) {
        find(root, TextView.class, text).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static <T extends TextView> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && v.isShown() && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    private static void waitForMessages(int count) throws InterruptedException {
        waitFor(() -> UnityPlayer.messages.size() >= count);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
