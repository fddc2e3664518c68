package com.almevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.almevia.cp.huchi.MainActivity;
import com.almevia.jedidata.cn.SendToAliyunLog;
import com.getui.push.GetuiPushId;
import com.unity3d.player.UnityPlayer;
import com.veldezo.zendanix.sdk.game.ScreenHelper;
import com.veldezo.zendanix.sdk.game.floatview.FloatBox;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** Plays Unity's part for the tests: starts the game app, calls PlatformBase as the game does, reads its answers. */
final class Unity {
    static final String LOGIN = "{\"callback\":\"Main:OnLogin\",\"otherParams\":\"\"}";

    /** Starts the game app's main activity as a new process would (statics and timers outlive a test). */
    static ActivityController<MainActivity> startGame() {
        StandInServer.start();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            boolean sleeping = false, oaidTimer = false;
            for (StackTraceElement f : thread.getValue()) {
                sleeping |= f.getClassName().equals(Thread.class.getName()) && f.getMethodName().startsWith("sleep");
                oaidTimer |= f.getClassName().startsWith(SendToAliyunLog.class.getName());
            }
            if (sleeping && oaidTimer) thread.getKey().interrupt();
        }
        try { // and no log post of an earlier start still on its way
            ((ExecutorService) ReflectionHelpers.getField(SendToAliyunLog.getInstance(), "pool")).submit(() -> { }).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ScreenHelper.getManager(RuntimeEnvironment.getApplication()).setCurrentUser(null);
        FloatBox.destroy();
        GetuiPushId.setPushId(null);
        SendToAliyunLog log = SendToAliyunLog.getInstance();
        log.isReady = log.isInited = log.isIpReady = false;
        UnityPlayer.messages.clear();
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return game;
    }

    /** PlatformLogin, the player answering the sign-in with the name and OK (or Cancel for null); Unity's answer. */
    static JSONObject login(String name) throws Exception {
        PlatformBase.PlatformLogin(LOGIN);
        ShadowLooper.idleMainLooper();
        AlertDialog signIn = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(signIn.isShowing());
        if (name != null) find(signIn.getWindow().getDecorView(), EditText.class).setText(name);
        signIn.getButton(name != null ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        return answer("Main:OnLogin");
    }

    /** The next message Unity gets, which must go to target ("Object:Method"). */
    static JSONObject answer(String target) throws Exception {
        Poll.until(10, () -> !UnityPlayer.messages.isEmpty());
        String[] message = UnityPlayer.messages.remove(0);
        assertEquals(target, message[0] + ":" + message[1]);
        return new JSONObject(message[2]);
    }

    /** The shown TextView (or button) with the text, or null. */
    static TextView withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
