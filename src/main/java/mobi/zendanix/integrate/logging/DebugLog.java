package mobi.zendanix.integrate.logging;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DebugLog {

	public static final String TAG = "example_debug";
	// Debug output is on when a file named "debug" exists on external storage
	public static boolean debugEnabled = new File(
			Environment.getExternalStorageDirectory() + "/debug").isFile();

	public static void logDebug(String msg) {
		if (debugEnabled)
			Log.v(TAG, msg + "");
	}

	/**
	 * Logs even when debugEnabled is false; appending "" makes a null message print as "null".
	 */
	public static void log(String msg) {
		Log.v(TAG, msg + "");
	}

	public static void logException(Exception e) {
		if (debugEnabled) {
			e.printStackTrace();
		}
	}

}
