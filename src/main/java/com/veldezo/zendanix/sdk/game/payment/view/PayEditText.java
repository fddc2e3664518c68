/*
 * Single-line input of 14sp dark text with a light grey hint, 8dp padding on each side and a white
 * background framed by a thin grey stroke.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;

import com.veldezo.zendanix.sdk.game.UiHelper.DrawableFactory;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * A one-line input of the pay panels, in a light grey frame.
 */
public class PayEditText extends EditText {

	public PayEditText(Context context) {
		super(context);
		// Single line keeps the Enter key from adding new lines, so the input keeps one row's
		// height.
		setSingleLine(true);
		setTextSize(14);
		setTextColor(0xFF333333);
		setHintTextColor(0xFFBFBFBF);
		int padding = DisplayUtil.getDip(context, 8);
		setPadding(padding, padding, padding, padding);
		setBackgroundDrawable(DrawableFactory.createStrokedBackground(context, Color.WHITE, 4,
				0xFFDFDFDF, 1));
	}
}
