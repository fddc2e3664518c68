package com.veldezo.zendanix.sdk.game.payment;

import android.content.Context;

/**
 * Carries the pay window's outcome back to whoever opened it, through the PayCallback they set.
 */
public class PayReporter {

	private static PayReporter instance;

	private PayCallback payCallback;

	private PayReporter() {
	}

	public static synchronized PayReporter getInstance(Context context) {
		if (instance == null) {
			instance = new PayReporter();
		}
		return instance;
	}

	/**
	 * Set by the opener before it opens the pay window; null stops the reports.
	 */
	public void setPayCallback(PayCallback callback) {
		payCallback = callback;
	}

	public void reportSuccess() {
		if (payCallback != null) {
			payCallback.onPaySuccess();
		}
	}

	public void reportCancel() {
		if (payCallback != null) {
			payCallback.onPayCancelled();
		}
	}

	/** The window's back and close buttons: a cancel. */
	public void onPayCancel() {
		reportCancel();
	}
}
