package com.veldezo.zendanix.sdk.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

import com.veldezo.zendanix.sdk.util.SdkConfig;

/**
 * A tab of a navigation bar: the checked tab is drawn in the theme colour with white text, the
 * others white with dark text. The bar decides which tab is checked.
 */
public class NavButton extends Button {

	private boolean checked;

	public NavButton(Context context) {
		super(context);
		setChecked(false);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		if (checked) {
			setBackgroundColor(SdkConfig.getInstance().getThemeColor());
			setTextColor(Color.WHITE);
		} else {
			setBackgroundColor(Color.WHITE);
			setTextColor(0xFF333333);
		}
	}

	public boolean isChecked() {
		return checked;
	}
}
