package cn.alrovan.protocol;

/**
 * A request to the pp payment server: an action ("home" opens the payment, "pay" pays the order
 * with the pay method), its parameters and the chosen pay method. The same object comes back to
 * the receiver with the server's answer.
 */
public class PaymentRequest extends Cmd {
	private final String action;
	private String params;
	private String payMethod;

	public PaymentRequest(String action) {
		this.action = action;
	}

	public String getAction() {
		return action;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}
}
