package com.veldezo.zendanix.sdk.game.payment;

import android.content.Intent;

/**
 * pp_mobile: opens the pp payment screen (cn.alrovan.pppayment.WaitingActivity) with the
 * order in its pp_bundle_* extras; the answer comes from the channel like the others'.
 */
public class PpMobilePayHandler extends ChannelPayHandler {

	static final String WAITING_ACTIVITY = "cn.alrovan.pppayment.WaitingActivity";
	static final String NOTIFY_URL = "https://pay.sdk.example/recharge_api/pp_notify";

	public PpMobilePayHandler() {
		super("pp_mobile");
	}

	@Override
	public void pay() {
		Intent intent = new Intent();
		intent.setClassName(activity, WAITING_ACTIVITY);
		intent.putExtra("pp_bundle_orders", payInfo.getCpOrderId());
		intent.putExtra("pp_bundle_phone", "");
		intent.putExtra("pp_bundle_merchant_id", payInfo.getChannelId());
		intent.putExtra("pp_bundle_merchant_orders_money", String.valueOf(payInfo.getAmount()));
		intent.putExtra("pp_bundle_merchant_user_id", payInfo.getUserId());
		intent.putExtra("pp_bundle_merchant_product_id", payInfo.getGameId());
		intent.putExtra("pp_bundle_merchant_notify_url", NOTIFY_URL);
		intent.putExtra("pp_bundle_merchant_order_desc", payInfo.getGoodsName());
		intent.putExtra("pp_bundle_merchant_reserve", "");
		intent.putExtra("pp_bundle_merchant_pay_method", payway);
		activity.startActivity(intent);
		super.pay();
	}
}
