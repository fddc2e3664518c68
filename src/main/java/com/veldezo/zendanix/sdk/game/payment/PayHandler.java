package com.veldezo.zendanix.sdk.game.payment;

import android.app.Activity;
import android.content.Intent;

/**
 * Pays one request through one pay way's channel and answers the PayCallback once.
 */
public interface PayHandler {
	void init(Activity activity, PayInfo payInfo);

	void setPayCallback(PayCallback callback);

	void pay();

	/** Results of activities the handler started, passed on by the pay window. */
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
