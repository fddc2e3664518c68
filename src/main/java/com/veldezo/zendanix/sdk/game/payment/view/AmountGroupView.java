/*
 * Lays out the amount table as rows of equal-width buttons. Buttons and their amounts are kept in
 * parallel lists, so one index links a button to its value. A click highlights that button, clears
 * the other-amount field and reports the value. Typing a positive whole number in the field clears
 * every highlight and reports that number. The picked state lives only in the button backgrounds,
 * which pick repaints in full each time.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.game.UiHelper.DrawableFactory;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.SdkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Amounts to pick, one row of buttons per row of the table. The button whose amount equals the
 * given amount starts picked. With editable set, a field below takes any other whole amount.
 * Every pick is passed to the AmountChangeListener.
 */
public class AmountGroupView extends LinearLayout implements View.OnClickListener {

	public interface AmountChangeListener {
		void onAmountChanged(int amount);
	}

	/**
	 * Same order as amounts: buttons.get(i) shows amounts.get(i).
	 */
	private final List<Button> buttons = new ArrayList<Button>();
	private final List<Integer> amounts = new ArrayList<Integer>();
	private AmountChangeListener amountChangeListener;
	private PayEditText otherAmountEdit;

	public AmountGroupView(Context context, int[][] group, int amount) {
		this(context, group, amount, true);
	}

	public AmountGroupView(Context context, int[][] group, int amount, boolean editable) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		int margin = DisplayUtil.getDip(context, 4);
		for (int[] row : group) {
			LinearLayout rowLayout = new LinearLayout(context);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			for (int value : row) {
				Button button = new Button(context);
				button.setText(value + "元");
				button.setTextSize(14);
				button.setOnClickListener(this);
				// Width 0 with weight 1 splits each row evenly, so four buttons each take a
				// quarter, less their 4dp margins.
				LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
				params.setMargins(margin, margin, margin, margin);
				rowLayout.addView(button, params);
				buttons.add(button);
				amounts.add(value);
			}
		}
		// Without editable, otherAmountEdit stays null, and onClick checks for that.
		if (editable) {
			otherAmountEdit = new PayEditText(context);
			otherAmountEdit.setHint("其他金额");
			otherAmountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			otherAmountEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					int other;
					try {
						// An empty text, such as the one onClick sets, or a number too big for an
						// int, throws here. Nothing is reported, and the highlight stays as it
						// was.
						other = Integer.parseInt(s.toString());
					} catch (NumberFormatException e) {
						return;
					}
					// A value of 0 is ignored, so typing "0" leaves the earlier pick and reports
					// nothing.
					if (other > 0) {
						pick(-1);
						notifyAmount(other);
					}
				}
			});
			addView(otherAmountEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		// indexOf gives -1 for an amount not in the table, such as 25, so every button starts
		// unpicked. This first pick does not notify the listener.
		pick(amounts.indexOf(amount));
	}

	public void setAmountChangeListener(AmountChangeListener listener) {
		this.amountChangeListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Finds the button by equality, so clicks from any other view are ignored.
		int index = buttons.indexOf(v);
		if (index >= 0) {
			pick(index);
			if (otherAmountEdit != null) {
				// Clearing the field fires afterTextChanged with "", which returns on the parse
				// error. Only the button's amount is then reported.
				otherAmountEdit.setText("");
			}
			notifyAmount(amounts.get(index));
		}
	}

	private void pick(int index) {
		for (int i = 0; i < buttons.size(); i++) {
			Button button = buttons.get(i);
			if (i == index) {
				button.setBackgroundDrawable(DrawableFactory.createRoundedBackground(getContext(),
						SdkConfig.getInstance().getThemeColor(), 4));
				button.setTextColor(Color.WHITE);
			} else {
				button.setBackgroundDrawable(DrawableFactory.createStrokedBackground(getContext(),
						Color.WHITE, 4, 0xFFDFDFDF, 1));
				button.setTextColor(0xFF333333);
			}
		}
	}

	private void notifyAmount(int amount) {
		if (amountChangeListener != null) {
			amountChangeListener.onAmountChanged(amount);
		}
	}
}
