package com.veldezo.zendanix.sdk.game.floatview;

/**
 * Settings of the float icon.
 */
public class FloatSettings {

	/** Whether a new FloatBox starts the icon's blink (modes 0 and 3). */
	public static boolean autoSlide = true;
}
