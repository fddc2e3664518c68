/*
 * Keeps one process-wide floating icon on screen and decides when it shows, hides, half-hides and
 * what a tap opens. getInstance builds the FloatView, a FloatMenuPopup only in float modes 1 and
 * 2, and a daemon Timer. Every few seconds the timer compares idle times and posts MSG_AUTO_HIDE
 * to the handler, which calls autoHide on the handler's thread. The view reports status changes
 * back, so the timer stops while the icon is already half-hidden and restarts when it leaves that
 * state. Static onResume and onPause drive showing from the host activity's lifecycle, gated by
 * the visible and shown flags and by a logged-in user.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.veldezo.zendanix.sdk.game.PageKeys;
import com.veldezo.zendanix.sdk.game.ScreenHelper;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.activity.OtherActivity;
import com.veldezo.zendanix.sdk.game.floatview.center.PersonCenterActivity;
import com.veldezo.zendanix.sdk.game.floatview.center.UserActivity;
import com.veldezo.zendanix.sdk.util.SdkConfig;

import java.util.Timer;
import java.util.TimerTask;

public class FloatBox implements FloatView.OnStatusChangeListener,
		FloatView.OnClickListener, FloatMenu.ItemClickListener {

	/**
	 * Idle limit: the icon half-hides only once this class, the float view and (in menu modes) the
	 * popup have each gone more than this long without an action.
	 */
	public static final int IDLE_TIMEOUT_MS = 15000; // ms
	/**
	 * Period of the idle check; with the 15000 ms limit, hiding happens on the first tick past 15
	 * s, so up to about 3 s later than the limit.
	 */
	public static final int CHECK_INTERVAL_MS = 3000; // ms

	public static final int MSG_AUTO_HIDE = 1;

	/**
	 * Singleton set by getInstance and cleared by destroy; requireInstance throws while it is
	 * null.
	 */
	private static FloatBox instance = null;

	/**
	 * 全局界面显示对象
	 */
	private FloatView floatView;
	private FloatMenuPopup menuPopup;

	/**
	 * 全局定时器
	 */
	private Timer timer;
	private TimerTask timerTask;
	final String TAG = "FloatBox";
	/**
	 * visible is the caller's wish set through setVisible; shown records whether handleResume
	 * actually displayed the icon, so pause only hides what was shown and resume does not show it
	 * twice.
	 */
	private boolean visible = true;
	private boolean shown = false;

	/**
	 * Time of the last menu item tap, one of the timestamps the idle check compares.
	 */
	private long lastActionTime = System.currentTimeMillis();
	private Context mContext;

	private FloatBox(Context context) {
		mContext = context;

		try {
			// Any failure while building views or the timer is printed and swallowed, so the
			// constructor still returns and getInstance stores the instance.
			setUp(context);
			if (FloatSettings.autoSlide) {
				startFloatSlide();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static FloatBox getInstance(Context context) {
		if (instance == null) {
			instance = new FloatBox(context);
		}
		return instance;
	}

	/**
	 * For callers that must not create the instance; throws until getInstance has run.
	 */
	public static FloatBox requireInstance() {
		if (instance == null) {
			throw new IllegalArgumentException(
					"You should use init(Context context) to initialize FloatBox.");
		}
		return instance;
	}

	private void setUp(Context context) {
		createFloatView(context);
		createMenuPopup(context);
		startTimer();
	}

	private void createFloatView(Context context) {
		floatView = new FloatView(context);
		floatView.setStatusListener(this);
		floatView.setClickListener(this);
	}

	private void createMenuPopup(Context context) {
		if (SdkConfig.floatMode == 1 || SdkConfig.floatMode == 2) {
			menuPopup = new FloatMenuPopup(context);
			menuPopup.setMenuItemClickListener(this);
		}
	}

	private void startTimer() {
		// stopTimer nulls both fields, so a fresh Timer is made after each stop, since a cancelled
		// java.util.Timer cannot be scheduled again. While a timer exists, repeated calls such as
		// those from setUp on resume add nothing.
		if (timer == null || timerTask == null) {
			// Daemon timer, so its thread does not keep the process alive.
			timer = new Timer(true);
			timerTask = new TimerTask() {

				@Override
				public void run() {
					// Menu modes also require the popup to be idle: no hide is posted while
					// isActive reports opening, open or closing.
					if (SdkConfig.floatMode == 1 || SdkConfig.floatMode == 2) {
						if (menuPopup != null && floatView != null
								&& floatView.isShowing()
								&& !menuPopup.isActive()) {
							long timeNow = System.currentTimeMillis();
							SdkLogger.log((timeNow - floatView
									.getLastActionTime())
									+ "--"
									+ (timeNow - menuPopup.getLastActionTime()));
							// Example: menu tap 20 s ago, icon touched 16 s ago, popup state last
							// changed 18 s ago gives three ages over 15000, so hide is posted; if
							// any one is 15 s or less, nothing happens this tick.
							if (timeNow - lastActionTime > IDLE_TIMEOUT_MS
									&& timeNow - floatView.getLastActionTime() > IDLE_TIMEOUT_MS
									&& timeNow - menuPopup.getLastActionTime() > IDLE_TIMEOUT_MS) {
								SdkLogger.log("自动进入半隐藏");
								// This runs on the timer thread, so the view change is handed to
								// the handler instead of touching the view here.
								handler.sendEmptyMessage(MSG_AUTO_HIDE);
							}
						}
					} else {
						if (floatView != null && floatView.isShowing()) {
							long timeNow = System.currentTimeMillis();
							if (timeNow - lastActionTime > IDLE_TIMEOUT_MS
									&& timeNow - floatView.getLastActionTime() > IDLE_TIMEOUT_MS) {
								SdkLogger.log("自动进入半隐藏");
								handler.sendEmptyMessage(MSG_AUTO_HIDE);
							}
						}
					}
				}
			};
			SdkLogger.log("floatbox--timer--schedule");
			// Delay 0 makes the first check run immediately.
			timer.schedule(timerTask, 0, CHECK_INTERVAL_MS);
		}
	}

	private void stopTimer() {
		if (timer != null && timerTask != null) {
			timerTask.cancel();
			timer.cancel();
			timer.purge();
			timerTask = null;
			timer = null;
		}
	}

	/**
	 * Entering status 4 or 5 stops the timer so autoHide is not posted again; leaving either one
	 * restarts it, and a move between 4 and 5 counts as leaving.
	 */
	@Override
	public void onStatusChanged(int oldStatus, int newStatus) {
		// 状态 4、5 为自动半隐藏状态
		if (oldStatus == 5 || oldStatus == 4) {
			startTimer();
		} else if (newStatus == 5 || newStatus == 4) {
			stopTimer();
		}
	}

	public void showFloat() {
		floatView.show();
	}

	public void hideFloat() {
		// Menu modes collapse the popup first; its onPause forces HIDDEN so it dismisses at once
		// instead of animating.
		if (SdkConfig.floatMode == 1 || SdkConfig.floatMode == 2) {
			menuPopup.onPause();
		}
		floatView.close();
	}

	/**
	 * Closes the view and stops the timer before dropping the singleton; the next getInstance
	 * builds everything anew.
	 */
	public static void destroy() {
		if (instance != null) {
			instance.floatView.close();
			instance.stopTimer();
			instance = null;
		}
	}

	private void handleResume(Context context) {
		// A different context, for example a new activity, rebuilds the icon and popup against it;
		// a running timer is kept.
		if (mContext != context) {
			mContext = context;
			setUp(context);
		}
		if (visible && !shown) {
			// Without a current user it returns with shown still false, so a later resume tries
			// again.
			if (ScreenHelper.getManager(mContext).getCurrentUser() == null)
				return;
			showFloat();
			shown = true;
		}
	}

	/**
	 * The context argument is not used; hiding targets the views already built.
	 */
	private void handlePause(Context context) {
		if (shown) {
			hideFloat();
			shown = false;
		}
	}

	public static void onResume(Context context) {
		if (instance != null) {
			instance.handleResume(context);
		}
	}

	public static void onPause(Context context) {
		if (instance != null) {
			instance.handlePause(context);
		}
	}

	/**
	 * Reuses the resume and pause paths with the stored context; after setVisible(false), onResume
	 * shows nothing until setVisible(true).
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
		if (visible) {
			handleResume(mContext);
		} else {
			handlePause(mContext);
		}
	}

	/**
	 * Created during field initialisation, before the constructor body, so it exists when the
	 * timer first fires; the no-argument Handler binds to the looper of the thread that constructs
	 * FloatBox.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_AUTO_HIDE) {
				if (floatView != null) {
					floatView.autoHide();
				}
			}
		}
	};

	@Override
	public void onMenuItemClick(FloatMenu.MenuItem item) {
		// Counts as user activity for the idle check.
		lastActionTime = System.currentTimeMillis();
		if (item == FloatMenu.MenuItem.ITEM_USERCENTER) {
			// 跳转到用户中心
			if (ScreenHelper.getManager(mContext).getCurrentUser() == null) {
				// Without a logged-in user only a toast appears and no page opens.
				ScreenHelper.getManager(mContext).makeToast(
						"您还未登录示例帐号,请先登录.");
				return;
			}
			Intent intent = new Intent(mContext, PersonCenterActivity.class);
			intent.putExtra("intent_type", PageKeys.userCenterPage);
			intent.putExtra("intent_tittle", "用户中心");
			mContext.startActivity(intent);
		} else if (item == FloatMenu.MenuItem.ITEM_HELP_CENTER) {
			// 跳转到帮助中心
			Intent intent = new Intent(mContext, UserActivity.class);
			// The help page opens without a login check.
			intent.putExtra("type_tag", UserActivity.TYPE_HELP_CENTER);
			intent.putExtra("visible", false);
			mContext.startActivity(intent);
		}
	}

	public void startFloatSlide() {
		// Only modes 0 and 3 blink, with the same effect as startFloatBlink; in menu modes this
		// does nothing.
		if (SdkConfig.floatMode == 0 || SdkConfig.floatMode == 3) {
			floatView.startBlink();
		}
	}

	public void stopFloatSlide() {
		if (SdkConfig.floatMode == 0 || SdkConfig.floatMode == 3) {
			floatView.stopBlink();
		}
	}

	public void startFloatBlink() {
		if (SdkConfig.floatMode == 0 || SdkConfig.floatMode == 3) {
			floatView.startBlink();
		}
	}

	public void stopFloatBlink() {
		if (SdkConfig.floatMode == 0 || SdkConfig.floatMode == 3) {
			floatView.stopBlink();
		}
	}

	@Override
	public void onFloatClicked() {
		// In menu modes a tap opens the popup beside the icon, which only happens when it is
		// hidden; other modes launch OtherActivity and then hide the icon.
		if (SdkConfig.floatMode == 1 || SdkConfig.floatMode == 2) {
			if (menuPopup != null) {
				menuPopup.showFromFloat(floatView);
			}
		} else {
			Intent intent = new Intent(mContext, OtherActivity.class);
			intent.putExtra("type", "floatbox");
			mContext.startActivity(intent);
			hideFloat();
		}
	}

}
