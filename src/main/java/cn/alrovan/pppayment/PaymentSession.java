package cn.alrovan.pppayment;

import android.app.Activity;

import cn.alrovan.pppayment.global.PayParams;

import java.util.HashMap;
import java.util.Map;

/**
 * One payment run of WaitingActivity: its state, the data the pp payment server sent, and the
 * listener that receives the result.
 */
public final class PaymentSession {

	/** Receives the result of the payment: 1 with the order amount when paid, else -2. */
	public interface ResultListener {
		void responseData(int code, String msg);
	}

	/** The merchant's listener; set before starting WaitingActivity. */
	public static ResultListener listener;

	/** A pay request is out with the pay method. */
	public static boolean paying;

	/** The session has ended and its result has been reported. */
	public static boolean finished;

	/** The order was paid. */
	public static boolean success;

	/** What the server's replies carried ("paymethods", "updatelist", "status", ...). */
	public static final Map<String, Object> dataMap = new HashMap<String, Object>();

	private PaymentSession() {
	}

	/** Starts a new session: no result yet and no server data. */
	public static void begin() {
		finished = false;
		success = false;
		paying = false;
		dataMap.clear();
	}

	/**
	 * Ends the session: reports the result to the listener once per session, then closes the
	 * given activity and the waiting screen.
	 */
	public static void exit(Activity activity) {
		paying = false;
		if (!finished) {
			finished = true;
			if (listener != null) {
				if (success) {
					listener.responseData(1, PayParams.ordersMoney);
				} else {
					listener.responseData(-2, "支付失败");
				}
			}
		}
		if (activity != null) {
			activity.finish();
		}
		WaitingActivity waiting = WaitingActivity.getInstance();
		if (waiting != null && waiting != activity) {
			waiting.finish();
		}
	}
}
