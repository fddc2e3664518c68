/*
 * Callback that receives the payway, amount and award code of one pay request.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

public interface PayClickListener {
	/**
	 * 玩家点击充值按钮
	 */
	void onPayRequest(String payway, int amount, String awardCode);
}
