package com.veldezo.zendanix.sdk.game;

import android.util.Log;

import com.veldezo.zendanix.sdk.util.DebugConfig;

/**
 * The SDK's log: log always writes, debug only while DebugConfig.ENABLE is set.
 */
public class SdkLogger {
	public static final String TAG = "ZendanixSdk";

	public static void log(String msg) {
		Log.i(TAG, msg + "");
	}

	public static void debug(String msg) {
		if (DebugConfig.ENABLE) {
			Log.d(TAG, msg + "");
		}
	}
}
