/*
 * Lays out a single horizontal row on a stroked white background: a fixed-size icon, then a text
 * field that takes the rest of the width. Callers read and configure the field through
 * getEditText.
 */
package com.veldezo.zendanix.sdk.game.activity.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.game.UiHelper.DrawableFactory;
import com.veldezo.zendanix.sdk.resource.ResourceUtil;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * A bordered input line: the icon image (iconSize pixels square) and a borderless text field.
 */
public class PasswordInputView extends LinearLayout {

	private final EditText editText;

	public PasswordInputView(Context context, String icon, int iconSize) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundDrawable(DrawableFactory.createStrokedBackground(context, Color.WHITE, 3,
				0xFFDFDFDF, 1));
		// This one 6dp value serves as the icon's left and right margins and as the field's right
		// padding.
		int padding = DisplayUtil.getDip(context, 6);

		ImageView iconView = new ImageView(context);
		iconView.setImageDrawable(ResourceUtil.getBitmapDrawable(icon));
		// iconSize is used as raw pixels, unlike the margins, which are converted from dp.
		LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
		iconParams.setMargins(padding, 0, padding, 0);
		addView(iconView, iconParams);

		editText = new EditText(context);
		// Removing the field's own background drops its default underline, so only the row's
		// border shows.
		editText.setBackgroundDrawable(null);
		editText.setSingleLine(true);
		editText.setPadding(0, 0, padding, 0);
		editText.setGravity(Gravity.CENTER_VERTICAL);
		// Width 0 with weight 1 gives the field all the width left after the icon and its margins.
		addView(editText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	public EditText getEditText() {
		return editText;
	}
}
