package com.veldezo.zendanix.sdk.game.floatview.center;

import android.content.Context;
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
 * The personal centre: a window titled by the "intent_tittle" extra. The page the float menu
 * opens ("intent_type" PageKeys.userCenterPage) shows the signed-in user's account.
 */
public class PersonCenterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(accountPage(this, getIntent().getStringExtra("intent_tittle"), true));
	}

	/** A window with the given title and, when asked, the signed-in user's account. */
	static WindowView accountPage(Context context, String title, boolean showAccount) {
		final UserInfo user = ScreenHelper.getManager(context).getCurrentUser();
		final TextView accountView = new TextView(context);
		accountView.setTextColor(Color.DKGRAY);
		accountView.setTextSize(16);
		int padding = DisplayUtil.getDip(context, 16);
		accountView.setPadding(padding, padding, padding, padding);
		accountView.setText(user == null ? "未登录" : "帐号: " + user.getLoginAccount());
		accountView.setVisibility(showAccount ? View.VISIBLE : View.GONE);
		WindowView window = new WindowView(context) {
			{
				contentLayout.addView(accountView);
			}
		};
		window.setTitleText(title);
		return window;
	}
}
