package mobi.zendanix.integrate.game;

/**
 * The answer to GameMethod.logout.
 */
public interface GameSDKLogoutListener {
	void onLogoutSuccess();

	void onLogoutFailed(int code, String msg);
}
