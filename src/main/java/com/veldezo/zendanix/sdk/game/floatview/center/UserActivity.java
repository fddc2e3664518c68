package com.veldezo.zendanix.sdk.game.floatview.center;

import android.os.Bundle;

import com.veldezo.zendanix.sdk.game.activity.BaseActivity;

/**
 * The user pages: "type_tag" picks the page (7 the help centre), "visible" whether the page shows
 * the signed-in user's account.
 */
public class UserActivity extends BaseActivity {

	public static final int TYPE_HELP_CENTER = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int type = getIntent().getIntExtra("type_tag", 0);
		setContentView(PersonCenterActivity.accountPage(this,
				type == TYPE_HELP_CENTER ? "帮助中心" : "用户中心",
				getIntent().getBooleanExtra("visible", true)));
	}
}
