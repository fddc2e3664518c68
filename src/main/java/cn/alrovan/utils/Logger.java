/*
 * Forwards debug and error messages to android.util.Log under the caller's tag, unchanged.
 */
package cn.alrovan.utils;

import android.util.Log;

/** The payment SDK's log. */
public final class Logger {
	private Logger() {
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
