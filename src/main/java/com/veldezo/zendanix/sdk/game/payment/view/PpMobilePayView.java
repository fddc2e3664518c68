/*
 * A payment panel built from the base-class steps: scroll area, order info, an amount grid of two
 * rows of four values, the pay button, and then an HTML reminder below it. The order of the
 * constructor calls sets the vertical order of these sections.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;

import com.veldezo.zendanix.sdk.game.payment.PayInfo;

/**
 * PP手机版支付界面
 */
public class PpMobilePayView extends PaymentBaseView {
	// 可选金额
	int[][] amounts = { { 10, 30, 50, 100 }, { 300, 500, 1000, 2000 } };

	// 提示信息
	String info = "<strong><font color=\"#000000\">温馨提示：</font></strong><br/>"
			+ "<font color=\"#333333\">1、银行卡支付方式默认交易限额为每张银行卡每日2000元。如果今天需要支付超出2000元以外的金额，可以换一张银行卡支付。"
			+ "<br/>2、支持工行、建行、中行、农行、招商等主流银行。</font>";

	public PpMobilePayView(Context context, String payway, PayInfo payInfo) {
		super(context, payway, payInfo.getAmount());
		initScrollContent();
		addPayInfo(payInfo);
		addAmountGroup(amounts, payInfo.isAmountEditable());
		addPayButton();
		addReminderView(info);
	}

}
