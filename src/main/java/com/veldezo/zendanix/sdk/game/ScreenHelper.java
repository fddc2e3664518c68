package com.veldezo.zendanix.sdk.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowManager;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.game.model.UserInfo;

/**
 * The SDK's one manager: the game's screen (orientation, full screen), the signed-in user and
 * toasts. getInstance, getSdkManager and getManager are three names for it; each call also
 * makes the given context the one the manager answers for.
 */
public class ScreenHelper {

	private static ScreenHelper instance;

	private Context context;
	private UserInfo currentUser;
	private final UserManager userManager = new UserManager();

	private ScreenHelper() {
	}

	public static synchronized ScreenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenHelper();
		}
		instance.context = context;
		return instance;
	}

	public static ScreenHelper getSdkManager(Context context) {
		return getInstance(context);
	}

	public static ScreenHelper getManager(Context context) {
		return getInstance(context);
	}

	/**
	 * True while the context's screen is in landscape.
	 */
	public boolean isLandscape() {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * True when the context is an activity whose window hides the status bar.
	 */
	public boolean isFullScreen() {
		if (!(context instanceof Activity)) {
			return false;
		}
		int flags = ((Activity) context).getWindow().getAttributes().flags;
		return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	/**
	 * The signed-in user, or null when nobody is signed in.
	 */
	public UserInfo getCurrentUser() {
		return currentUser;
	}

	/**
	 * Set by the sign-in; null signs the user out.
	 */
	public void setCurrentUser(UserInfo user) {
		currentUser = user;
		userManager.resultCoin = 0;
	}

	public UserManager getUserManager() {
		return userManager;
	}

	public void makeToast(String text) {
		showToast(context, text);
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The signed-in user's account at the channel: their id and platform-coin balance.
	 */
	public class UserManager {
		private int resultCoin;

		/**
		 * The signed-in user's id at the account service, or null when nobody is signed in.
		 */
		public String getCoreUser() {
			return currentUser == null ? null : currentUser.getCoreUser();
		}

		/**
		 * Keeps the platform-coin balance a payment answered with.
		 */
		public void saveResultCoin(int coin) {
			resultCoin = coin;
		}

		public int getResultCoin() {
			return resultCoin;
		}
	}
}
