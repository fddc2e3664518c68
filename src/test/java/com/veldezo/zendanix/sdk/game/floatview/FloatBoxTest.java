/*
 * Tests the floating icon that FloatBox puts over a game activity: when it is shown, how it
 * half-hides after idle time, and what tapping it opens in float modes 1 and 0. Each test uses a
 * plain Activity as the game and signs a UserInfo in through ScreenHelper's manager when needed.
 * It counts icons as the FloatView roots among the views in the window manager. end() resets the
 * static state the tests change: the FloatBox instance, the current user and SdkConfig.floatMode.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.PageKeys;
import com.veldezo.zendanix.sdk.game.ScreenHelper;
import com.veldezo.zendanix.sdk.game.activity.OtherActivity;
import com.veldezo.zendanix.sdk.game.floatview.center.PersonCenterActivity;
import com.veldezo.zendanix.sdk.game.floatview.center.UserActivity;
import com.veldezo.zendanix.sdk.game.model.UserInfo;
import com.veldezo.zendanix.sdk.util.SdkConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The float package is instrumented so that its System.currentTimeMillis() reads the clock the
 * paused looper drives: the idle timer (a real java.util.Timer, every 3 s of real time) then
 * sees the advanced time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.veldezo.zendanix.sdk.game.floatview")
public class FloatBoxTest {

    /**
     * The host activity whose window manager, started-activity queue and user manager the
     * assertions read.
     */
    private Activity game;

    @Before
    public void start() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void end() {
        FloatBox.destroy();
        ScreenHelper.getManager(game).setCurrentUser(null);
        // Restores mode 1, the mode every test except tapInMode0OpensFloatPageAndHidesIcon runs
        // in; that test sets 0.
        SdkConfig.floatMode = 1;
    }

    private void signIn() {
        UserInfo user = new UserInfo();
        user.setLoginAccount("player1");
        ScreenHelper.getManager(game).setCurrentUser(user);
    }

    /** The float icons in the windows over the game. */
    private List<FloatView> icons() {
        List<FloatView> found = new ArrayList<>();
        // Robolectric's window manager shadow lists every view added as its own window, which is
        // where the icons appear.
        ShadowWindowManagerImpl wm = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v instanceof FloatView) found.add((FloatView) v);
        }
        return found;
    }

    private SlideButton button() {
        // The SlideButton is the first child of the first icon; with no icon shown, get(0) throws.
        return (SlideButton) icons().get(0).getChildAt(0);
    }

    private void touch(View v, int action) {
        // Down and event time are both now, at point (10,10) with no meta state; each call obtains
        // a new event.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    private void tap(View v) {
        touch(v, MotionEvent.ACTION_DOWN);
        touch(v, MotionEvent.ACTION_UP);
        // Idling runs whatever the touch posted, such as the click that opens the menu or the
        // page.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Signs in first, because an icon is only added for a signed-in user.
     */
    private FloatBox shown() {
        signIn();
        FloatBox box = FloatBox.getInstance(game);
        box.setVisible(true);
        return box;
    }

    @Test
    public void iconShowsOnlyForSignedInUserAndFollowsVisibility() {
        FloatBox box = FloatBox.getInstance(game);
        box.setVisible(true);
        // No user is signed in yet, so setVisible(true) adds no window.
        assertTrue(icons().isEmpty());

        signIn();
        // After sign-in, onResume adds the icon because visibility is already true.
        FloatBox.onResume(game);
        assertEquals(1, icons().size());
        box.setVisible(false);
        assertTrue(icons().isEmpty());
        box.setVisible(true);
        assertEquals(1, icons().size());
        FloatBox.onPause(game);
        assertTrue(icons().isEmpty());
        FloatBox.onResume(game);
        assertEquals(1, icons().size());
        FloatBox.destroy();
        assertTrue(icons().isEmpty());
    }

    private boolean halfHidden() {
        // The flags are static on SlideButton, and a hide to either side counts.
        return SlideButton.leftHidden || SlideButton.rightHidden;
    }

    @Test
    public void iconHalfHidesAfterIdleTimeAndComesBackOnTouch() throws InterruptedException {
        shown();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Advances the looper clock by 12 s without real time passing; per the class comment, the
        // float package reads this clock.
        looper.idleFor(Duration.ofSeconds(12));
        // Waits slightly longer than one timer interval so that exactly one check sees 12 s idle;
        // assertFalse then shows 12 s is too short to hide the icon.
        Thread.sleep(FloatBox.CHECK_INTERVAL_MS + 300); // one timer check at 12 s idle
        looper.idle();
        assertFalse(halfHidden());

        // The idle time reaches 16 s. The loop then polls for up to 100 × 50 ms = 5 s of real
        // time, enough for the next 3 s check.
        looper.idleFor(Duration.ofSeconds(4));
        for (int i = 0; i < 100 && !halfHidden(); i++) { // the next check, at most 3 s away
            Thread.sleep(50);
            looper.idle();
        }
        assertTrue(SlideButton.leftHidden);

        // A touch down alone brings the icon back, before any up event or looper idle.
        touch(button(), MotionEvent.ACTION_DOWN);
        assertFalse(halfHidden());
    }

    @Test
    public void tapOpensMenuWhoseItemsOpenTheCentres() {
        shown();
        tap(button());
        // The menu is a PopupWindow, found through the application shadow instead of the window
        // manager.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup menu = (ViewGroup) popup.getContentView();
        assertEquals("用户中心", ((TextView) menu.getChildAt(0)).getText().toString());

        menu.getChildAt(0).performClick();
        Intent person = shadowOf(game).getNextStartedActivity();
        assertEquals(PersonCenterActivity.class.getName(), person.getComponent().getClassName());
        // The centre page is chosen by the intent_type extra, not by the class alone.
        assertEquals(PageKeys.userCenterPage, person.getStringExtra("intent_type"));
        PersonCenterActivity page = Robolectric.buildActivity(PersonCenterActivity.class, person).setup().get();
        // The account line shows the login account set in signIn.
        assertTrue(texts(page.getWindow().getDecorView()).containsAll(List.of("用户中心", "帐号: player1")));

        menu.getChildAt(1).performClick();
        Intent help = shadowOf(game).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), help.getComponent().getClassName());
        // The help centre goes to UserActivity with type_tag 7; the default 0 makes a missing
        // extra fail.
        assertEquals(7, help.getIntExtra("type_tag", 0));
        UserActivity helpPage = Robolectric.buildActivity(UserActivity.class, help).setup().get();
        List<String> shown = texts(helpPage.getWindow().getDecorView());
        assertTrue(shown.contains("帮助中心"));
        assertFalse(shown.contains("帐号: player1")); // "visible" false
    }

    @Test
    public void userCentreRefusedWithoutUser() {
        shown();
        tap(button());
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The user is cleared after the menu is open, so the item's own click handler must check
        // sign-in.
        ScreenHelper.getManager(game).setCurrentUser(null);
        menu.getChildAt(0).performClick();
        assertEquals("您还未登录示例帐号,请先登录.", ShadowToast.getTextOfLatestToast());
        // Null shows that the refused click started nothing.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void tapInMode0OpensFloatPageAndHidesIcon() {
        // Set before the tap so that it opens the float page instead of the popup menu.
        SdkConfig.floatMode = 0;
        shown();
        tap(button());
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(OtherActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("floatbox", page.getStringExtra("type"));
        // In this mode the tap removes the icon window and creates no popup at all.
        assertTrue(icons().isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // The page lists the account and the menu's entries, which open what the menu opens.
        OtherActivity floatPage = Robolectric.buildActivity(OtherActivity.class, page).setup().get();
        View root = floatPage.getWindow().getDecorView();
        assertTrue(texts(root).containsAll(List.of("账号：player1", "用户中心", "帮助中心")));
        click(root, "帮助中心");
        // The entry's start is read from the game's queue, so the page starts UserActivity through
        // the game activity.
        assertEquals(UserActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks every TextView whose text matches, not only the first, and keeps descending into
     * matched groups.
     */
    private static void click(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) click(((ViewGroup) v).getChildAt(i), text);
        }
    }

    /**
     * Pre-order list of shown TextView texts; hidden views add nothing, and neither do their
     * children, since isShown checks ancestors.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
