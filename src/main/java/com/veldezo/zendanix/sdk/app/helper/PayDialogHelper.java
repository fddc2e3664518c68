package com.veldezo.zendanix.sdk.app.helper;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Builds the fields of a pay request to the pay server.
 */
public class PayDialogHelper {

	/**
	 * The order's fields in a map the caller may add to: the user's id at the account service,
	 * the pay-type code, the game's app id, an extra code, the amount in yuan, the game's own
	 * order id, the channel id and the game's package name.
	 */
	public static HashMap<String, String> buildPayParams(Context context, String userId,
			String payType, String appId, String ext, String amount, String cpOrderId,
			String channelId) {
		HashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", userId);
		params.put("pay_type", payType);
		params.put("app_id", appId);
		params.put("ext", ext);
		params.put("amount", amount);
		params.put("cp_order_id", cpOrderId);
		params.put("channel_id", channelId);
		params.put("package_name", context.getPackageName());
		return params;
	}
}
