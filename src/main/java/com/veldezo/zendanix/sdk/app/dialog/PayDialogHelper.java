package com.veldezo.zendanix.sdk.app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.veldezo.zendanix.sdk.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the pay window's notices as dialogs, at most one per id: showing an id again replaces
 * its dialog.
 */
public class PayDialogHelper {

	private static PayDialogHelper instance;

	private Context context;
	private final Map<String, AlertDialog> dialogs = new HashMap<String, AlertDialog>();

	private PayDialogHelper() {
	}

	/** The helper, showing on the given context from now on. */
	public static synchronized PayDialogHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PayDialogHelper();
		}
		instance.context = context;
		return instance;
	}

	/**
	 * Shows a dialog titled title. An empty message shows none, an empty button text shows
	 * "确定", an iconId of 0 shows no icon. Nothing is shown on an activity that is closing.
	 */
	public void show(String id, String title, String message, String button, int iconId) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		AlertDialog old = dialogs.remove(id);
		if (old != null) {
			old.dismiss();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(title)
				.setIcon(iconId)
				.setPositiveButton(StringUtils.isEmpty(button) ? "确定" : button, null);
		if (!StringUtils.isEmpty(message)) {
			builder.setMessage(message);
		}
		AlertDialog dialog = builder.create();
		dialogs.put(id, dialog);
		dialog.show();
	}
}
