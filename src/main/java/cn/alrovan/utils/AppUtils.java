package cn.alrovan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.Toast;

/** Device and app helpers of the payment SDK. */
public final class AppUtils {
	private static Context appContext;

	private AppUtils() {
	}

	/** Keeps the application context, so toasts outlive the screen that shows them. */
	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	/** Whether this runs on an Android emulator, judged from the build's fields. */
	public static boolean isEmulator(Context context) {
		String fingerprint = value(Build.FINGERPRINT);
		String model = value(Build.MODEL);
		String product = value(Build.PRODUCT);
		String hardware = value(Build.HARDWARE);
		return fingerprint.startsWith("generic")
				|| fingerprint.startsWith("unknown")
				|| model.contains("google_sdk")
				|| model.contains("Emulator")
				|| model.contains("Android SDK built for")
				|| value(Build.MANUFACTURER).contains("Genymotion")
				|| (value(Build.BRAND).startsWith("generic") && value(Build.DEVICE).startsWith("generic"))
				|| product.equals("google_sdk")
				|| product.startsWith("sdk")
				|| product.startsWith("vbox86")
				|| hardware.equals("goldfish")
				|| hardware.equals("ranchu")
				|| hardware.startsWith("vbox86");
	}

	private static String value(String field) {
		return field == null ? "" : field;
	}

	public static void showToast(Context context, String msg) {
		Context target = appContext != null ? appContext : context;
		Toast.makeText(target, msg, Toast.LENGTH_SHORT).show();
	}

	/** Plugins are updated only over a connected network that isn't metered (e.g. Wi-Fi). */
	public static boolean isUpdateEnabled(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && !cm.isActiveNetworkMetered();
	}
}
