package com.veldezo.zendanix.sdk.game.payment;

/**
 * The handler for a pay way. pp_mobile opens the pp payment screen; every other way (alipay,
 * wxpay, upmp, tenpay, wepay, nowwxpay, nowqqpay, lt_alipay_wap, lt_appay, manualpay, qrpay and
 * the phone cards china_mobile, china_unicom, china_telecom) goes to its billing channel.
 */
public class PayHandlerFactory {

	public static PayHandler create(String payway) {
		if ("pp_mobile".equals(payway)) {
			return new PpMobilePayHandler();
		}
		return new ChannelPayHandler(payway);
	}
}
