/*
 * Provides the shared frame for payment screens: a padded vertical layout holding a weighted
 * scroll area for content and, below it, a pay button outside the scroll. Subclasses call
 * initScrollContent first, then the add methods that fill contentLayout, and addPayButton to
 * append the button. The amount to pay starts as totalFee and is replaced whenever a registered
 * amount picker reports a change. A pay click hands the payway, that amount and the typed extra
 * code to the PayClickListener, after which the button is disabled unless setClickRepeatedly(true)
 * was called.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.game.UiHelper.DrawableFactory;
import com.veldezo.zendanix.sdk.game.payment.PayInfo;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.SdkConfig;

/**
 * 充值界面的基类
 */
public class PaymentBaseView extends LinearLayout implements View.OnClickListener,
		AmountGroupView.AmountChangeListener {
	private String defaultText = "";
	protected Context context;

	protected LinearLayout contentLayout;
	private EditText extraCodeEdit;
	private Button payButton;

	private PayInfoView payInfoView;
	protected int totalFee;
	private AmountGroupView amountGroupView;
	private PayClickListener payClickListener;
	protected String payway;
	/**
	 * Amount sent with the pay request; it starts equal to totalFee and then follows
	 * onAmountChanged.
	 */
	private int currentAmount;

	/**
	 * When false, the pay button is disabled once the first request has been handed to the
	 * listener.
	 */
	private boolean clickRepeatedly = false;

	public PaymentBaseView(Context context, String payway, int totalFee) {
		super(context);

		this.context = context;
		this.payway = payway;
		this.totalFee = totalFee;
		currentAmount = totalFee;

		// initLayout is called from this constructor, so a subclass override runs before the
		// subclass's own field initializers and must not depend on them.
		initLayout();
	}

	public void setClickRepeatedly(boolean clickRepeatedly) {
		this.clickRepeatedly = clickRepeatedly;
	}

	protected void initLayout() {
		setOrientation(LinearLayout.VERTICAL);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setLayoutParams(layoutParams);
		int padding = DisplayUtil.getDip(getContext(), 5);
		setPadding(padding * 2, padding * 2, padding * 2, padding * 2);
	}

	protected void initScrollContent() {
		// Zero height with weight 1 lets the scroll view take all height left after the pay
		// button, keeping the button visible at the bottom.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		params.weight = 1;
		ScrollView scrollView = new CustomScrollView(context);
		scrollView.setLayoutParams(params);
		scrollView.setBackgroundColor(Color.WHITE);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalFadingEdgeEnabled(false);
		scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
		addView(scrollView);

		// Every add method except addPayButton puts its view into contentLayout, so this method
		// must run before them or they fail on a null layout.
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(params);
		scrollView.addView(contentLayout);
	}

	/**
	 * 添加充值金额信息栏
	 */
	protected void addPayInfo(PayInfo payInfo) {
		// onAmountChanged also uses payInfoView, so this must run before any amount change can
		// arrive.
		payInfoView = new PayInfoView(context, payInfo, payway);
		View lineView = new View(getContext());
		LayoutParams lineViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(getContext(), 1));
		lineViewParams.setMargins(0, 0, 0, DisplayUtil.getDip(getContext(), 10));
		lineView.setLayoutParams(lineViewParams);
		lineView.setBackgroundColor(0xFFDFDFDF);
		contentLayout.addView(payInfoView);
		contentLayout.addView(lineView);
	}

	protected void addAmountGroup(int[][] group, boolean revisable) {
		if (false) {
			TextView textView = new TextView(getContext());
			LayoutParams textViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			textView.setText("选择其他金额：");
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(16);
			textView.setLayoutParams(textViewParams);
			contentLayout.addView(textView);

			LayoutParams tableRowParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			amountGroupView = new AmountGroupView(context, group, totalFee);
			amountGroupView.setLayoutParams(tableRowParams);
			contentLayout.addView(amountGroupView);
			amountGroupView.setAmountChangeListener(this);
		}

	}

	/**
	 * 代金券编号输入栏，所填代码由 getExtraCode 读出
	 */
	protected void addExtraCodeEdit(String hint) {
		// Once this field exists getExtraCode reads its text; if this method is never called
		// getExtraCode returns an empty string.
		extraCodeEdit = new EditText(context);
		extraCodeEdit.setHint(hint);
		extraCodeEdit.setTextSize(14);
		extraCodeEdit.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		contentLayout.addView(extraCodeEdit);
	}

	/**
	 * 支付信息提醒
	 */
	protected void addReminderView(String info) {
		int margin = DisplayUtil.getDip(getContext(), 5);
		TextView reminderView = new TextView(getContext());
		reminderView.setText(Html.fromHtml(info));
		reminderView.setTextColor(0xFF333333);
		reminderView.setTextSize(14);

		LayoutParams reminderParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		reminderParams.setMargins(0, margin, 0, 0);
		reminderView.setLayoutParams(reminderParams);

		contentLayout.addView(reminderView);
	}

	protected void addPayButton() {
		int padding = DisplayUtil.getDip(getContext(), 5);
		LayoutParams payParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The button goes into this layout rather than contentLayout, so it stays below the scroll
		// area whatever order the content is added in.
		payParams.setMargins(0, padding * 2, 0, 0);
		payButton = new Button(context);
		payButton.setText("立即支付");
		payButton.setTextColor(Color.WHITE);
		payButton.setBackgroundDrawable(DrawableFactory.createRoundedBackground(
				getContext(), SdkConfig.getInstance().getThemeColor(), 4));
		payButton.setTextSize(18);
		payButton.setPadding(0, padding, 0, padding);
		payButton.setLayoutParams(payParams);
		payButton.setOnClickListener(this);
		addView(payButton);
	}

	protected void makeToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View view) {
		// Clicks from other views are ignored, and with no listener set nothing happens and the
		// button stays clickable.
		if (view == payButton) {
			if (payClickListener != null) {
				payClickListener.onPayRequest(payway, currentAmount, getExtraCode());
				if (!clickRepeatedly) {
					// This class never makes the button clickable again.
					payButton.setClickable(false);
				}
			}
		}
	}

	public void setPayClickListener(PayClickListener onPayClickListener) {
		this.payClickListener = onPayClickListener;
	}

	public PayClickListener getPayClickListener() {
		return payClickListener;
	}

	/**
	 * 监听充值金额记录更改
	 */
	@Override
	public void onAmountChanged(int amount) {
		// Updates the displayed amount first, then records it so the next pay click sends the new
		// value.
		payInfoView.showInfo(1, amount);
		currentAmount = amount;
	}

	/**
	 * 获取所填写的代码，未填写时返回空串。
	 */
	public String getExtraCode() {
		String code;
		// Null when addExtraCodeEdit was never called for this screen.
		if (extraCodeEdit == null)
			code = "";
		else {
			code = extraCodeEdit.getText().toString();
			if (code == null)
				code = "";
		}
		return code;
	}

}
