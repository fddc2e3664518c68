package mobi.zendanix.integrate.game;

/**
 * The player's answer to GameMethod.exit's confirm dialog.
 */
public interface GameSDKExitListener {
	void onExit(int code, String msg);

	void onCancel(int code, String msg);
}
