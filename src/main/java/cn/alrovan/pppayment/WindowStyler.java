package cn.alrovan.pppayment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

/**
 * The merchant's look for the waiting screen, from the host app's manifest meta-data:
 * {@code pp_window_background} (a colour) and {@code pp_window_title} (an image resource).
 * Without them the screen keeps its layout's own look.
 */
public final class WindowStyler {
	private static int backgroundColor;
	private static Bitmap titleImage;

	private WindowStyler() {
	}

	public static void init(Context context) {
		backgroundColor = 0;
		titleImage = null;
		Bundle meta;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			meta = info.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		if (meta == null) {
			return;
		}
		backgroundColor = meta.getInt("pp_window_background", 0);
		int title = meta.getInt("pp_window_title", 0);
		if (title != 0) {
			titleImage = BitmapFactory.decodeResource(context.getResources(), title);
		}
	}

	/** The background colour, or 0 for the layout's own. */
	public static int getBackgroundColor() {
		return backgroundColor;
	}

	/** The title image, or null for none. */
	public static Bitmap getTitleImage() {
		return titleImage;
	}
}
