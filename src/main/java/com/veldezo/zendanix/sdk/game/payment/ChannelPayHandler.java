package com.veldezo.zendanix.sdk.game.payment;

import android.app.Activity;
import android.content.Intent;

import com.veldezo.zendanix.sdk.game.SdkLogger;

import java.util.HashMap;
import java.util.Map;

import billing.BillingService;

/**
 * Hands the order to its pay way's billing channel and turns the channel's answer into the
 * callback: paid is a success, unpaid (the player left without paying) a cancel, any other
 * answer a failure with the channel's message.
 */
public class ChannelPayHandler implements PayHandler {

	protected final String payway;
	protected Activity activity;
	protected PayInfo payInfo;
	protected PayCallback callback;

	public ChannelPayHandler(String payway) {
		this.payway = payway;
	}

	@Override
	public void init(Activity activity, PayInfo payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
	}

	@Override
	public void setPayCallback(PayCallback callback) {
		this.callback = callback;
	}

	@Override
	public void pay() {
		Map<String, String> order = new HashMap<String, String>();
		order.put("cp_order_id", payInfo.getCpOrderId());
		order.put("user_id", payInfo.getUserId());
		order.put("amount", String.valueOf(payInfo.getAmount()));
		order.put("goods", payInfo.getGoodsName());
		if (payInfo.getCardAccount() != null) {
			order.put("card_account", payInfo.getCardAccount());
			order.put("card_password", payInfo.getCardPassword());
		}
		BillingService.pay(payway, order, new BillingService.Answer() {
			@Override
			public void onAnswer(int code, String message) {
				SdkLogger.debug(payway + " answered " + code + " " + message);
				if (code == BillingService.PAID) {
					callback.onPaySuccess();
				} else if (code == BillingService.UNPAID) {
					callback.onPayCancelled();
				} else {
					callback.onPayFailed(code, message);
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The channels answer through BillingService, not through activity results.
	}
}
