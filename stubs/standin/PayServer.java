package standin;

import java.util.Map;

/**
 * STAND-IN for the pay server https://pay.sdk.example/recharge_api/get_order_id, where the
 * payment-password page pays from the platform-coin account (billing, so it can't be had here).
 * It answers every payment UNPAID: {"code":"1","message":"未支付"}. Only a test's own call
 * changes the next answer: {@link #answerNextPaid(int)} to code "0" with the balance left, or
 * {@link #answerNextUnpaid(String, String)} to another unpaid code (e.g. "P_025" and its message).
 */
public final class PayServer implements StandInServer.Part {

	private String nextCode;
	private String nextMessage;
	private int nextCoin;
	private Map<String, String> lastForm;

	@Override
	public boolean serves(String host, String path) {
		return "pay.sdk.example".equals(host) && "/recharge_api/get_order_id".equals(path);
	}

	@Override
	public synchronized StandInServer.Reply handle(StandInServer.Request request) {
		lastForm = request.form();
		String code = nextCode == null ? "1" : nextCode;
		String message = nextCode == null ? "未支付" : nextMessage;
		String reply = "{\"code\":\"" + escape(code) + "\",\"message\":\"" + escape(message) + "\"";
		if ("0".equals(code)) {
			reply += ",\"result_coin\":" + nextCoin;
		}
		nextCode = null;
		return StandInServer.Reply.json(reply + "}");
	}

	/** For tests only: the next payment is answered paid, leaving the account the given balance. */
	public synchronized void answerNextPaid(int resultCoin) {
		nextCode = "0";
		nextMessage = "支付成功";
		nextCoin = resultCoin;
	}

	/** For tests only: the next payment is answered unpaid with this code and message. */
	public synchronized void answerNextUnpaid(String code, String message) {
		if ("0".equals(code)) {
			throw new IllegalArgumentException("\"0\" is paid: use answerNextPaid");
		}
		nextCode = code;
		nextMessage = message;
	}

	/** The fields of the last payment received, or null. */
	public synchronized Map<String, String> lastForm() {
		return lastForm;
	}

	private static String escape(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
