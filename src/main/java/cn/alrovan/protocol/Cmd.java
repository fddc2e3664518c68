package cn.alrovan.protocol;

/**
 * A command passed to a {@link cn.alrovan.net.ReceiveData}. A command sent to the pp payment
 * server carries the server's result code and message once its reply has come back.
 */
public abstract class Cmd {
	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	/** Records the server's answer to this command. */
	public void setResult(String code, String message) {
		this.code = code;
		this.message = message;
	}
}
