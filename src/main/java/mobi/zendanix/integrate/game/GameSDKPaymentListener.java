package mobi.zendanix.integrate.game;

/**
 * The outcome of GameMethod.pay: one of onPaySuccess, onPayFailed, onPayCancel, then
 * onPayFinished with the outcome's code and message.
 */
public interface GameSDKPaymentListener {
	void onPaySuccess();

	void onPayFailed(int code, String msg);

	void onPayCancel();

	void onPayFinished(int code, String msg);
}
