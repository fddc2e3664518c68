package mobi.zendanix.sdk.util;

import android.content.Context;

import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * The same dp to pixel conversion as DisplayUtil.getDip.
 */
public class MetricUtil {

	public static int getDip(Context context, float dp) {
		return DisplayUtil.getDip(context, dp);
	}
}
