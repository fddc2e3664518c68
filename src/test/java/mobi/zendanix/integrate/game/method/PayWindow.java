/*
 * Sets up GameMethod as a game would and returns the pay window it opens, so pay tests start from
 * a live PayActivity. open sets the screen mode, registers listeners, runs onCreate on a bare
 * activity, signs in a fixed user, then passes a PayInfo to pay and builds the activity it
 * started. The payment listener appends each outcome to the static outcomes list, and choose taps
 * a pay way in the returned window.
 */
package mobi.zendanix.integrate.game.method;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.veldezo.zendanix.sdk.game.ScreenHelper;
import com.veldezo.zendanix.sdk.game.model.UserInfo;
import com.veldezo.zendanix.sdk.game.payment.activity.PayActivity;
import com.veldezo.zendanix.sdk.game.payment.view.PayWayItemView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.PayInfo;

import org.robolectric.Robolectric;

/**
 * Opens the pay window as a game does: GameMethod set up in the given screen mode, player1 (user
 * u-42) signed in, the order handed to GameMethod.pay. The payment listener's outcomes ("success",
 * "cancel", "failed msg") are added to outcomes.
 */
public final class PayWindow {
    /**
     * Shared by every open call and never cleared here, so a caller sees earlier outcomes unless
     * it clears the list first.
     */
    public static final List<String> outcomes = new ArrayList<>();

    public static PayActivity open(int mode, String order, int amount, boolean changeable) {
        return open(mode, order, amount, changeable, "元宝");
    }

    public static PayActivity open(int mode, String order, int amount, boolean changeable, String coinName) {
        // Set before sdk.onCreate, so GameMethod is set up in that mode.
        GameMethod.setScreentOrient(mode);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GameMethod sdk = GameMethod.getInstance();
        sdk.setGameSDKInitListener(new GameSDKInitListener() {
            public void onInitSuccess() { }
            public void onInitFailed(int code, String msg) { outcomes.add("init failed " + msg); }
        });
        sdk.setGameSDKPaymentListener(new GameSDKPaymentListener() {
            public void onPaySuccess() { outcomes.add("success"); }
            public void onPayFailed(int code, String msg) { outcomes.add("failed " + msg); }
            public void onPayCancel() { outcomes.add("cancel"); }
            public void onPayFinished(int code, String msg) { }
        });
        sdk.onCreate(game);
        UserInfo user = new UserInfo();
        user.setLoginAccount("player1");
        user.setCoreUser("u-42");
        user.setPackageName(game.getPackageName());
        // The user is set after onCreate and before pay, so the order is placed as player1.
        ScreenHelper.getManager(game).setCurrentUser(user);
        PayInfo info = new PayInfo();
        info.setCpOrderId(order);
        info.setGameServerId(3);
        info.setTotalFee(amount);
        // The server id 3 and ratio 10 are fixed; only the order, amount, changeability and coin
        // name vary.
        info.setRatio(10);
        info.setIsChange(changeable);
        info.setCoinName(coinName);
        sdk.pay(game, info);
        // Builds the pay window from the intent that pay started on the game activity.
        return Robolectric.buildActivity(PayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /** Taps the pay way in the window's list, as the player does. */
    public static void choose(PayActivity window, String payway) {
        // Every touchable PayWayItemView whose pay way matches is clicked; when none matches,
        // nothing happens.
        for (View v : window.getWindow().getDecorView().getTouchables()) {
            if (v instanceof PayWayItemView && payway.equals(((PayWayItemView) v).getPayway())) v.performClick();
        }
    }
}
