/*
 * Builds the vertical card-entry block for one payment way: an optional amount picker, then a
 * card-number field and a password field whose text is read back through the getters. The amount
 * picker exists only when the view is revisable, so getGroupView returns null otherwise and
 * callers must check before using it. All children are created once, from the constructor through
 * initLayout.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.text.Html;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 卡号、密码的输入
 */
public class CardInfoView extends LinearLayout {

	private EditText cardNumberEdit; // 卡号输入框
	private EditText passwordEdit; // 密码输入框
	private String payway;
	private int totalFee;
	private int[][] amountGroups;
	private AmountGroupView groupView;
	private boolean revisable;

	public CardInfoView(Context context, int totalFee, String payway,
			boolean revisable, int[][] group) {
		super(context);
		this.payway = payway;
		this.totalFee = totalFee;
		this.revisable = revisable;
		amountGroups = group;
		initLayout();
	}

	/**
	 * Children are appended in call order, so the amount picker, when present, sits above both
	 * input fields.
	 */
	private void initLayout() {
		setOrientation(LinearLayout.VERTICAL);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParams);
		int padding = DisplayUtil.getDip(getContext(), 4);
		setPadding(0, padding, 0, padding);
		addGroupView(amountGroups, revisable);
		addInputFields();
	}

	/**
	 * With revisable false nothing is added and groupView stays null.
	 */
	protected void addGroupView(int[][] group, boolean revisable) {
		if (revisable) {
			LayoutParams tableRowParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			groupView = new AmountGroupView(getContext(), group, 1, false);
			groupView.setLayoutParams(tableRowParams);
			addView(groupView);
		}

	}

	protected void addInputFields() {
		int margin = DisplayUtil.getDip(getContext(), 5);

		LayoutParams inputEditParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Both fields share this one params object, so they get the same full width and the same
		// 5dp right and bottom margins.
		inputEditParams.setMargins(0, 0, margin, margin);

		cardNumberEdit = new PayEditText(getContext());
		cardNumberEdit.setLayoutParams(inputEditParams);
		cardNumberEdit.setHint("请输入卡号");
		addView(cardNumberEdit);

		passwordEdit = new PayEditText(getContext());
		passwordEdit.setLayoutParams(inputEditParams);
		passwordEdit.setHint("请输入密码");
		addView(passwordEdit);
	}

	/**
	 * The text is parsed as HTML, and the view is appended after whatever this layout already
	 * holds, so it lands below the input fields.
	 */
	protected void addReminderView(String info) {
		TextView reminderView = new TextView(getContext());
		reminderView.setText(Html.fromHtml(info));
		reminderView.setTextColor(0xFF333333);
		reminderView.setTextSize(14);

		LayoutParams reminderParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		reminderView.setLayoutParams(reminderParams);

		addView(reminderView);
	}

	/**
	 * Returns the raw field text, possibly empty; no trimming or validation happens here.
	 */
	public String getCardNumber() {
		return cardNumberEdit.getText().toString();
	}

	public String getPassword() {
		return passwordEdit.getText().toString();
	}

	public AmountGroupView getGroupView() {
		return groupView;
	}

}
