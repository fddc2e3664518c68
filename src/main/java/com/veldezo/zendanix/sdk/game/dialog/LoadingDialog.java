/*
 * Builds an untitled dialog with a 30dp spinner beside a line of text on a rounded white card;
 * instances come only from create. The dialog keeps a reference to one task, the one its cancel
 * handler stops.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.UiHelper.DrawableFactory;
import com.veldezo.zendanix.sdk.net.NetworkTask;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * A spinner and a line of text shown while a network task runs. Cancelling the dialog (when it
 * is cancelable) cancels its task.
 */
public class LoadingDialog extends Dialog {

	private final TextView contentView;
	private NetworkTask<?> task;

	private LoadingDialog(Context context) {
		super(context);
		// Window features must be requested before content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = DisplayUtil.getDip(context, 15);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundDrawable(DrawableFactory.createRoundedBackground(context, Color.WHITE, 6));
		layout.addView(new ProgressBar(context), new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30)));
		contentView = new TextView(context);
		contentView.setTextColor(0xFF333333);
		contentView.setTextSize(14);
		// Left padding separates the text from the spinner.
		contentView.setPadding(padding, 0, 0, 0);
		layout.addView(contentView);
		setContentView(layout);
		// This fires on cancel, back or cancel(), not on dismiss(), so dismissing the dialog after
		// the task ends does not cancel it.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// With no task set, cancelling just closes the dialog.
				if (task != null) {
					task.cancel();
				}
			}
		});
	}

	public static LoadingDialog create(Context context) {
		return new LoadingDialog(context);
	}

	public void setContent(String text) {
		contentView.setText(text);
	}

	/**
	 * Only the most recent task is kept; an earlier one is no longer cancelled by the dialog.
	 */
	public void setTask(NetworkTask<?> task) {
		this.task = task;
	}
}
