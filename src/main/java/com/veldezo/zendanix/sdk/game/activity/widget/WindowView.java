/*
 * Builds a vertical window: a 44dp title bar with a centred title and a right-aligned close
 * button, then a content area that takes all remaining height. The window itself is the close
 * button's click handler, finishing its activity and then calling the listener.
 */
package com.veldezo.zendanix.sdk.game.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.UiHelper.DrawableFactory;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.SdkConfig;

/**
 * A window of the SDK: a title bar in the theme colour (titleLayout, holding the title text and
 * a close button) over contentLayout, which subclasses fill. The close button closes the
 * activity and tells the WindowListener.
 */
public class WindowView extends LinearLayout implements View.OnClickListener {

	public interface WindowListener {
		void onWindowClose();
	}

	/** Whether setTitleText shows the title text; subclasses set it before calling it. */
	protected boolean showTitle = true;
	protected RelativeLayout titleLayout;
	protected LinearLayout contentLayout;

	private TextView titleView;
	private Button closeButton;
	private WindowListener windowListener;

	public WindowView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);

		titleLayout = new RelativeLayout(context);
		titleLayout.setBackgroundColor(SdkConfig.getInstance().getThemeColor());
		// The bar is as wide as the window and a fixed 44dp tall, whatever the title holds.
		addView(titleLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, 44)));

		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(18);
		titleView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The title is centred on the whole bar, not on the space left of the close button.
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.addView(titleView, titleParams);

		closeButton = new Button(context);
		closeButton.setText("关闭");
		closeButton.setTextColor(Color.WHITE);
		closeButton.setTextSize(14);
		int padding = DisplayUtil.getDip(context, 5);
		closeButton.setPadding(padding, padding, padding, padding);
		closeButton.setBackgroundDrawable(DrawableFactory.createStrokedBackground(context,
				SdkConfig.getInstance().getThemeColor(), 0, Color.WHITE, 1));
		// The window, not an anonymous listener, handles the click; onClick checks the clicked
		// view, so only the close button acts.
		closeButton.setOnClickListener(this);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The right margin is twice the 5dp padding, 10dp, keeping the button off the bar's edge.
		closeParams.setMargins(0, 0, padding * 2, 0);
		titleLayout.addView(closeButton, closeParams);

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// Height 0 with weight 1 lets the content fill everything below the title bar.
		addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public void setWindowListener(WindowListener listener) {
		this.windowListener = listener;
	}

	public void setTitleText(String text) {
		titleView.setText(text);
		// Visibility is applied only here, so changing showTitle takes effect on the next
		// setTitleText call.
		titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View view) {
		if (view == closeButton) {
			// Only an activity context is finished; with any other context nothing closes, but the
			// listener is still called.
			if (getContext() instanceof Activity) {
				((Activity) getContext()).finish();
			}
			// finish does not stop this method, so the listener runs after the activity has been
			// asked to close.
			if (windowListener != null) {
				windowListener.onWindowClose();
			}
		}
	}
}
