package com.veldezo.zendanix.sdk.game.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.ScreenHelper;
import com.veldezo.zendanix.sdk.game.activity.widget.WindowView;
import com.veldezo.zendanix.sdk.game.floatview.FloatBox;
import com.veldezo.zendanix.sdk.game.floatview.FloatMenu;
import com.veldezo.zendanix.sdk.game.listener.FinishListener;
import com.veldezo.zendanix.sdk.game.model.UserInfo;
import com.veldezo.zendanix.sdk.game.payment.PayInfo;
import com.veldezo.zendanix.sdk.game.payment.view.PaymentPasswordView;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * The SDK's other pages, chosen by the "type" extra: "authenticate_payment_password" (the
 * payment password, for the pay window), "statement_of_paymentview" (what the payment password
 * is) and "floatbox" (the float icon's page).
 */
public class OtherActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String type = getIntent().getStringExtra("type");
		if ("authenticate_payment_password".equals(type)) {
			showPaymentPassword();
		} else if ("statement_of_paymentview".equals(type)) {
			showStatement();
		} else if ("floatbox".equals(type)) {
			showFloatBox();
		} else {
			finish();
		}
	}

	/**
	 * Pays the order in "payInfo" from the platform-coin account, with the code in "ext" as the
	 * voucher; returns "payment_type" wanyoubi (the account both are paid from) and "result"
	 * 1 when paid, 0 when not.
	 */
	private void showPaymentPassword() {
		PayInfo payInfo = (PayInfo) getIntent().getSerializableExtra("payInfo");
		PaymentPasswordView view = new PaymentPasswordView(this, payInfo,
				getIntent().getStringExtra("ext"));
		view.setFinishListener(new FinishListener() {
			@Override
			public void onFinish() {
				finish();
			}
		});
		view.setPayResultListener(new PaymentPasswordView.PayResultListener() {
			@Override
			public void onPayResult(int result) {
				Intent data = new Intent();
				data.putExtra("payment_type", "wanyoubi");
				data.putExtra("result", result);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		setContentView(view);
	}

	private void showStatement() {
		TextPage page = new TextPage(this, "什么是支付密码");
		page.addLine("支付密码是用平台币或代金券支付时验证身份的密码，由6-20位数字或字母组成。");
		page.addLine("支付时须输入正确的支付密码才能完成支付。请妥善保管，不要告诉他人。");
		setContentView(page);
	}

	/** The signed-in account and the entries of the float menu, which open as the menu's do. */
	private void showFloatBox() {
		TextPage page = new TextPage(this, "悬浮菜单");
		UserInfo user = ScreenHelper.getManager(this).getCurrentUser();
		page.addLine(user == null ? "未登录" : "账号：" + user.getLoginAccount());
		menuLine(page.addLine("用户中心"), FloatMenu.MenuItem.ITEM_USERCENTER);
		menuLine(page.addLine("帮助中心"), FloatMenu.MenuItem.ITEM_HELP_CENTER);
		setContentView(page);
	}

	private void menuLine(TextView line, final FloatMenu.MenuItem item) {
		line.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FloatBox.getInstance(OtherActivity.this).onMenuItemClick(item);
			}
		});
	}

	/** A titled window (its close button closes the page) showing lines of text. */
	private static class TextPage extends WindowView {

		TextPage(Context context, String title) {
			super(context);
			setTitleText(title);
		}

		TextView addLine(String text) {
			int padding = DisplayUtil.getDip(getContext(), 12);
			TextView line = new TextView(getContext());
			line.setText(text);
			line.setTextSize(15);
			line.setTextColor(0xFF333333);
			line.setGravity(Gravity.CENTER_VERTICAL);
			line.setPadding(padding, padding, padding, padding);
			contentLayout.addView(line);
			return line;
		}
	}
}
