package com.veldezo.zendanix.sdk.game.payment;

import android.content.Intent;

import cn.alrovan.pppayment.PaymentSession;
import cn.alrovan.pppayment.WaitingActivity;

/**
 * pp_mobile: opens the pp payment screen (cn.alrovan.pppayment.WaitingActivity) with the
 * order in its pp_bundle_* extras (pay method: bank card, as its panel tells); the screen's
 * result comes back through PaymentSession.listener: 1 is paid, -2 not paid (a cancel), anything
 * else a failure.
 */
public class PpMobilePayHandler extends ChannelPayHandler {

	static final String NOTIFY_URL = "https://pay.sdk.example/recharge_api/pp_notify";

	public PpMobilePayHandler() {
		super("pp_mobile");
	}

	@Override
	public void pay() {
		PaymentSession.listener = new PaymentSession.ResultListener() {
			@Override
			public void responseData(int code, String msg) {
				if (code == 1) {
					callback.onPaySuccess();
				} else if (code == -2) {
					callback.onPayCancelled();
				} else {
					callback.onPayFailed(code, msg);
				}
			}
		};
		Intent intent = new Intent(activity, WaitingActivity.class);
		intent.putExtra("pp_bundle_orders", payInfo.getCpOrderId());
		intent.putExtra("pp_bundle_phone", "");
		intent.putExtra("pp_bundle_merchant_id", payInfo.getChannelId());
		intent.putExtra("pp_bundle_merchant_orders_money", String.valueOf(payInfo.getAmount()));
		intent.putExtra("pp_bundle_merchant_user_id", payInfo.getUserId());
		intent.putExtra("pp_bundle_merchant_product_id", payInfo.getGameId());
		intent.putExtra("pp_bundle_merchant_notify_url", NOTIFY_URL);
		intent.putExtra("pp_bundle_merchant_order_desc", payInfo.getGoodsName());
		intent.putExtra("pp_bundle_merchant_reserve", "");
		intent.putExtra("pp_bundle_merchant_pay_method", "bankcard");
		activity.startActivity(intent);
	}
}
