/*
 * Builds a pay page on PaymentBaseView whose tip tells the player to scan a code after tapping
 * pay; preset amounts run from 10 to 1000 in two rows.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;

import com.veldezo.zendanix.sdk.game.payment.PayInfo;

/**
 * 微信扫码支付界面
 */
public class WepayView extends PaymentBaseView {
	// 可选金额
	int[][] amounts = { { 10, 30, 50, 100 }, { 200, 300, 500, 1000 } };

	// 提示信息
	String info = "<strong><font color=\"#000000\">温馨提示：</font></strong><br/>"
			+ "<font color=\"#333333\">1、点击立即支付后用微信扫描二维码完成支付。<br/>2、支付完成后请返回游戏，游戏币稍后到账。</font>";

	public WepayView(Context context, String payway, PayInfo payInfo) {
		// The grid below uses the same values as TenpayView and WxpayView; only the tip differs.
		super(context, payway, payInfo.getAmount());
		initScrollContent();
		addPayInfo(payInfo);
		addAmountGroup(amounts, payInfo.isAmountEditable());
		addPayButton();
		addReminderView(info);
	}

}
