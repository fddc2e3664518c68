package com.veldezo.zendanix.sdk.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A page built in code: a title, a body and a footer. The constructor builds nothing, so a
 * subclass can set its fields first and then call init, which builds the parts.
 */
public abstract class BaseView extends RelativeLayout {

	public BaseView(Context context) {
		super(context);
	}

	protected abstract void init(Context context);

	protected abstract void buildTitle(Context context);

	protected abstract void buildBody(Context context);

	protected abstract void buildFooter(Context context);
}
