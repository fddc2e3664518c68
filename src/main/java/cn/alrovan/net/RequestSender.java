/*
 * Posts one payment request as a UTF-8 form to the gateway on a new thread and turns the reply
 * into one receiver call on the main thread. send builds the form on the caller's thread. exchange
 * does the network work and parsing, and returns the receiver call as a Runnable without running
 * it. The runnable posted to the main looper runs it, unless the progress dialog was cancelled
 * first. Server data therefore reaches PaymentSession.dataMap only on the main thread, just before
 * onCommand.
 */
package cn.alrovan.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import cn.alrovan.pppayment.PaymentSession;
import cn.alrovan.pppayment.PluginManager;
import cn.alrovan.pppayment.global.PayParams;
import cn.alrovan.protocol.PaymentRequest;
import cn.alrovan.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Sends a {@link PaymentRequest} to the pp payment server on a worker thread. The request and
 * the order in {@link PayParams} go as a form; the server answers
 * {"code":"0","message":..,"data":{..}}. On code "0" the data goes into
 * {@link PaymentSession#dataMap} and the request comes back through onCommand; another code comes
 * back through onFailure with the server's message; no answer or a bad one through onError.
 * Every call reaches the receiver on the main thread, followed by onDone.
 */
public final class RequestSender {
	private static final String TAG = "RequestSender";

	/** The pp payment server's gateway. */
	public static final String GATEWAY = "http://pppay.alrovan.example/gateway";

	/**
	 * Applied separately to connecting and to each read, so one request can wait longer than 15 s
	 * in total.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * Only static methods; no instances are made.
	 */
	private RequestSender() {
	}

	/**
	 * @param showProgress show a cancelable progress dialog while the request is out (only over
	 *                     an Activity); cancelling it calls onCancel and drops the answer
	 */
	public static void send(Context context, final PaymentRequest request,
			final ReceiveData receiver, boolean showProgress) {
		// Bound to the main looper, so outcomes land on the main thread whichever thread calls
		// send.
		final Handler main = new Handler(Looper.getMainLooper());
		// A one-element array lets the cancel listener and the posted runnable share a mutable
		// flag; both run on the main thread, so they need no synchronization.
		final boolean[] cancelled = new boolean[1];
		ProgressDialog progress = null;
		// A ProgressDialog needs an Activity window; from any other Context the request runs
		// without a dialog and cannot be cancelled.
		if (showProgress && context instanceof Activity) {
			progress = new ProgressDialog(context);
			progress.setMessage("正在连接…");
			progress.setCancelable(true);
			progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Set before calling the receiver, so the later posted result sees it and is
					// dropped; the request still finishes on the worker thread, but its data never
					// reaches dataMap.
					cancelled[0] = true;
					receiver.onCancel();
					receiver.onDone();
				}
			});
			progress.show();
		}
		final ProgressDialog dialog = progress;
		// Built here on the caller's thread, so the order in PayParams is read at the moment of
		// send, not when the worker runs.
		final String body = form(request);

		new Thread(new Runnable() {
			@Override
			public void run() {
				final Runnable outcome = exchange(request, body, receiver);
				main.post(new Runnable() {
					@Override
					public void run() {
						// Dismissed first, on every path, so the dialog closes even when the
						// answer is dropped.
						if (dialog != null) {
							dialog.dismiss();
						}
						// After a cancel the receiver has already had onCancel and onDone; running
						// outcome as well would report the step twice.
						if (cancelled[0]) {
							return;
						}
						outcome.run();
						receiver.onDone();
					}
				});
			}
		}, "pp-request").start();
	}

	/** Runs the exchange on the calling (worker) thread; returns what to tell the receiver. */
	private static Runnable exchange(final PaymentRequest request, String body,
			final ReceiveData receiver) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(GATEWAY).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();

			// getResponseCode sends the request and reads the status line; for example, a 502
			// gives errorNo "502".
			final int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				Logger.e(TAG, request.getAction() + ": HTTP " + status);
				return error(receiver, String.valueOf(status), "服务器错误（" + status + "）");
			}
			JSONObject reply = new JSONObject(read(conn.getInputStream()));
			// optString gives "" when code is absent, which is not "0" and so goes to onFailure.
			final String code = reply.optString("code");
			// Recorded on the worker thread before the runnable is posted, so the receiver reads
			// code and message from the request it gets back.
			request.setResult(code, reply.optString("message"));
			if (!"0".equals(code)) {
				return new Runnable() {
					@Override
					public void run() {
						receiver.onFailure(request);
					}
				};
			}
			JSONObject data = reply.optJSONObject("data");
			// A reply with code "0" but no data object still reaches onCommand, with nothing added
			// to dataMap.
			final Map<String, Object> values = data == null
					? new HashMap<String, Object>() : toMap(data);
			return new Runnable() {
				@Override
				public void run() {
					// Merged on the main thread; keys from earlier replies in the session stay
					// unless a new reply overwrites them.
					PaymentSession.dataMap.putAll(values);
					receiver.onCommand(request);
				}
			};
		} catch (IOException e) {
			Logger.e(TAG, request.getAction() + ": " + e);
			return error(receiver, "-1", "网络连接失败，请稍后再试");
		} catch (JSONException e) {
			Logger.e(TAG, request.getAction() + ": " + e);
			return error(receiver, "-2", "服务器返回的数据有误");
		}
	}

	private static Runnable error(final ReceiveData receiver, final String errorNo,
			final String errorInfo) {
		return new Runnable() {
			@Override
			public void run() {
				receiver.onError(errorNo, errorInfo);
			}
		};
	}

	/**
	 * The fields go in a fixed order; the keys are plain ASCII, so only the values are encoded.
	 */
	private static String form(PaymentRequest request) {
		StringBuilder s = new StringBuilder();
		field(s, "action", request.getAction());
		field(s, "params", request.getParams());
		field(s, "pay_method", request.getPayMethod());
		field(s, "orders", PayParams.orders);
		field(s, "phone", PayParams.phone);
		field(s, "merchant_id", PayParams.merchantId);
		field(s, "orders_money", PayParams.ordersMoney);
		field(s, "merchant_user_id", PayParams.merchantUserId);
		field(s, "product_id", PayParams.productId);
		field(s, "notify_url", PayParams.notifyUrl);
		field(s, "order_desc", PayParams.orderDesc);
		field(s, "reserve", PayParams.reserve);
		field(s, "plugins", PluginManager.installedVersions());
		return s.toString();
	}

	private static void field(StringBuilder s, String key, String value) {
		if (s.length() > 0) {
			s.append('&');
		}
		try {
			// null is sent as an empty value; for example, "a b&c" encodes as a+b%26c.
			s.append(key).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is required on every Java platform, so this is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	private static String read(InputStream in) throws IOException {
		// Collects all bytes before decoding, so a multi-byte character split across two 4096-byte
		// reads still decodes intact.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1; ) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}

	private static Map<String, Object> toMap(JSONObject json) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, toValue(json.get(key)));
		}
		return map;
	}

	/**
	 * Turns nested objects into Maps and arrays into Lists, so dataMap holds plain Java values;
	 * JSONObject.NULL becomes null.
	 */
	private static Object toValue(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toValue(array.get(i)));
			}
			return list;
		}
		return value == JSONObject.NULL ? null : value;
	}
}
