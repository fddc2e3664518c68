package com.veldezo.zendanix.sdk.game.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * The SDK's activities draw their own title bars, so the window has none.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}
}
