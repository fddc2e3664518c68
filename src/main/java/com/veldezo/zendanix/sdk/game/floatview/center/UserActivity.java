package com.veldezo.zendanix.sdk.game.floatview.center;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.ScreenHelper;
import com.veldezo.zendanix.sdk.game.activity.BaseActivity;
import com.veldezo.zendanix.sdk.game.activity.widget.WindowView;
import com.veldezo.zendanix.sdk.game.model.UserInfo;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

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
		final UserInfo user = ScreenHelper.getManager(this).getCurrentUser();
		final TextView accountView = new TextView(this);
		accountView.setTextColor(Color.DKGRAY);
		accountView.setTextSize(16);
		int padding = DisplayUtil.getDip(this, 16);
		accountView.setPadding(padding, padding, padding, padding);
		accountView.setText(user == null ? "未登录" : "帐号: " + user.getLoginAccount());
		accountView.setVisibility(getIntent().getBooleanExtra("visible", true) ? View.VISIBLE : View.GONE);
		WindowView window = new WindowView(this) {
			{
				contentLayout.addView(accountView);
			}
		};
		window.setTitleText(type == TYPE_HELP_CENTER ? "帮助中心" : "用户中心");
		setContentView(window);
	}
}
