package com.veldezo.zendanix.sdk.view.widget;

import android.content.Context;
import android.widget.Button;

import com.veldezo.zendanix.sdk.game.UiHelper.DrawableFactory;
import com.veldezo.zendanix.sdk.util.DrawableUtil;
import com.veldezo.zendanix.sdk.util.SdkConfig;

/**
 * The button that confirms a payment: rounded, in the theme colour, darker while pressed.
 */
public class PayButton extends Button {

	public PayButton(Context context) {
		super(context);
		setPadding(0, 0, 0, 0);
		DrawableUtil.setStateDrawables(this,
				DrawableFactory.createRoundedBackground(context, 0xFFB85A12, 4),
				DrawableFactory.createRoundedBackground(context,
						SdkConfig.getInstance().getThemeColor(), 4));
	}
}
