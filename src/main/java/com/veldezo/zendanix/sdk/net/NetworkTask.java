/*
 * Each call to execute starts a new thread. A status other than 200 fails with that status as its
 * code, an IOException fails with -1 and a JSONException with -2. Every outcome passes through
 * finish on the main looper. finish dismisses a dialog that is showing and skips the callback once
 * cancel has run. The Context argument is not kept.
 */
package com.veldezo.zendanix.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.payment.request.PayPasswordRequest;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a form body to the SDK server on a worker thread, has the request read the reply and
 * tells the callback on the main thread. The loading dialog, if set, shows while it runs.
 */
public class NetworkTask<T> {

	/**
	 * Applies to both connecting and reading, so a silent server ends as an IOException, which is
	 * reported as code -1.
	 */
	private static final int TIMEOUT_MS = 15000;

	/**
	 * Bound to the main looper, so the callback and the dialog calls run on the UI thread
	 * whichever thread created the task.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final PayPasswordRequest request;
	private final TaskCallback<T> callback;
	private LoadingDialog loadingDialog;
	/**
	 * Written by cancel and read in the runnable that finish posts; volatile makes the write
	 * visible across threads.
	 */
	private volatile boolean cancelled;

	public NetworkTask(Context context, PayPasswordRequest request, TaskCallback<T> callback) {
		this.request = request;
		this.callback = callback;
	}

	public void setLoadingDialog(LoadingDialog dialog) {
		loadingDialog = dialog;
	}

	/** Stops the callback from being told; a reply still on its way is dropped. */
	public void cancel() {
		cancelled = true;
	}

	public void execute(final String url, final String body) {
		// Shown on the calling thread before the worker starts, so with a dialog set, execute
		// belongs on the main thread.
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(TIMEOUT_MS);
					connection.setReadTimeout(TIMEOUT_MS);
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = connection.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					// Sends the request and blocks for the status; a 404, for example, reaches
					// onFailure as code 404 with 404 in the message.
					int status = connection.getResponseCode();
					if (status != HttpURLConnection.HTTP_OK) {
						connection.disconnect();
						fail(status, "服务器错误(" + status + ")");
						return;
					}
					String reply = read(connection.getInputStream());
					connection.disconnect();
					@SuppressWarnings("unchecked")
					final T result = (T) request.parse(reply);
					finish(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(result);
						}
					});
				} catch (IOException e) {
					fail(-1, "网络连接失败，请稍后再试");
				} catch (JSONException e) {
					fail(-2, "服务器数据有误，请稍后再试");
				}
			}
		}).start();
	}

	private void fail(final int code, final String message) {
		finish(new Runnable() {
			@Override
			public void run() {
				callback.onFailure(code, message);
			}
		});
	}

	private void finish(final Runnable tell) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The dialog is dismissed even after cancel, so a cancelled task still clears its
				// dialog.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (!cancelled) {
					tell.run();
				}
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads 4 KB chunks until -1, then decodes all the bytes at once as UTF-8, so a multibyte
		// character split across two chunks stays whole.
		for (int n; (n = in.read(buffer)) != -1; ) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
