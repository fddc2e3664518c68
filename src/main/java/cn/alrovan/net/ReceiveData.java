package cn.alrovan.net;

import cn.alrovan.protocol.Cmd;

/** Receives the outcome of a step of the payment; every call arrives on the main thread. */
public interface ReceiveData {
	/** The step succeeded; command is the next command or the answered request. */
	void onCommand(Cmd command);

	/** The server could not be reached or did not answer properly. */
	void onError(String errorNo, String errorInfo);

	/** The server refused the command; command.getMessage() says why. */
	void onFailure(Cmd command);

	/** The user cancelled the step. */
	void onCancel();

	/** The step is over, whatever its outcome. */
	void onDone();
}
