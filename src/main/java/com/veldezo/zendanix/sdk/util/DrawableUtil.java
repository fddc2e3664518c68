package com.veldezo.zendanix.sdk.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public class DrawableUtil {

	/**
	 * Gives the view a background that shows the first drawable while pressed and the second
	 * otherwise. A missing (null) image is left out of the list.
	 */
	public static void setStateDrawables(View view, Drawable pressed, Drawable normal) {
		StateListDrawable states = new StateListDrawable();
		if (pressed != null) {
			states.addState(new int[] { android.R.attr.state_pressed }, pressed);
		}
		if (normal != null) {
			states.addState(new int[] {}, normal);
		}
		view.setBackgroundDrawable(states);
	}
}
