package com.veldezo.zendanix.sdk.game;

/**
 * The game's settings as the SDK was set up with them.
 */
public class GameConfig {
	/** The game's id at the channel, sent with pay requests. */
	public static String appId = "";
}
