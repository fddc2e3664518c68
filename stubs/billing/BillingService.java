package billing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the pay channels' billing services (alipay, wxpay, upmp, tenpay, wepay, nowwxpay,
 * nowqqpay, lt_alipay_wap, lt_appay, manualpay, qrpay, pp_mobile and the phone-card channels),
 * which can't be had here. It takes an order and answers UNPAID on the main thread, as a channel
 * does when the player leaves its pay page without paying. Only a test's own call to
 * {@link #answerNextPaid()} makes it answer PAID, once.
 */
public final class BillingService {

	public static final int PAID = 0;
	public static final int UNPAID = 1;

	/** A channel's answer to one order. */
	public interface Answer {
		void onAnswer(int code, String message);
	}

	private static boolean nextPaid;
	private static String lastChannel;
	private static Map<String, String> lastOrder;

	private BillingService() {
	}

	public static synchronized void pay(String channel, Map<String, String> order, final Answer answer) {
		lastChannel = channel;
		lastOrder = new HashMap<String, String>(order);
		final boolean paid = nextPaid;
		nextPaid = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (paid) {
					answer.onAnswer(PAID, "支付成功");
				} else {
					answer.onAnswer(UNPAID, "未支付");
				}
			}
		});
	}

	/** For tests only: the next order is answered PAID. */
	public static synchronized void answerNextPaid() {
		nextPaid = true;
	}

	/** The channel the last order went to, or null. */
	public static synchronized String lastChannel() {
		return lastChannel;
	}

	/** The last order received, or null. */
	public static synchronized Map<String, String> lastOrder() {
		return lastOrder;
	}
}
