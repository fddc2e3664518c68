package com.veldezo.zendanix.sdk.game.payment;

/**
 * The outcome of one payment.
 */
public interface PayCallback {
	void onPaySuccess();

	void onPayCancelled();

	void onPayFailed(int statusCode, String statusMessage);
}
