package com.veldezo.zendanix.sdk.game.floatview.center;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.ScreenHelper;
import com.veldezo.zendanix.sdk.game.activity.BaseActivity;
import com.veldezo.zendanix.sdk.game.activity.widget.WindowView;
import com.veldezo.zendanix.sdk.game.model.UserInfo;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * The personal centre: a window titled by the "intent_tittle" extra. The page the float menu
 * opens ("intent_type" PageKeys.userCenterPage) shows the signed-in user's account.
 */
public class PersonCenterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final UserInfo user = ScreenHelper.getManager(this).getCurrentUser();
		final TextView accountView = new TextView(this);
		accountView.setTextColor(Color.DKGRAY);
		accountView.setTextSize(16);
		int padding = DisplayUtil.getDip(this, 16);
		accountView.setPadding(padding, padding, padding, padding);
		accountView.setText(user == null ? "未登录" : "帐号: " + user.getLoginAccount());
		WindowView window = new WindowView(this) {
			{
				contentLayout.addView(accountView);
			}
		};
		window.setTitleText(getIntent().getStringExtra("intent_tittle"));
		setContentView(window);
	}
}
