package com.veldezo.zendanix.sdk.util;

import android.content.Context;

/**
 * dp to pixel conversion for views built in code.
 */
public class DisplayUtil {

	/**
	 * Converts dp to whole pixels for the context's screen density, rounded to the nearest pixel.
	 */
	public static int getDip(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
