package com.veldezo.zendanix.sdk.util;

/**
 * The SDK's modes and its one skin.
 */
public class SdkConfig {

	/**
	 * 1 and 2: the pay window is the landscape PayWindowView. Other values: PaymentView, in the
	 * orientation of the game's screen.
	 */
	public static int sdkMode = 1;

	/**
	 * 1 and 2: a tap on the float icon opens the menu popup. 0 and 3: it opens the float page,
	 * and the icon can blink.
	 */
	public static int floatMode = 1;

	private static final int THEME_COLOR = 0xFFED751A;

	private static SdkConfig instance;

	public static SdkConfig getInstance() {
		if (instance == null) {
			instance = new SdkConfig();
		}
		return instance;
	}

	/**
	 * The skin's colour for title bars, buttons and the selected pay way.
	 */
	public int getThemeColor() {
		return THEME_COLOR;
	}

	/**
	 * The skin's image file for a name, as ResourceUtil loads it: "floatpoint" gives
	 * "floatpoint.png".
	 */
	public String getResourceName(String name) {
		return name + ".png";
	}
}
