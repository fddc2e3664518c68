/*
 * ZendanixChannelService turns both a failure and a cancel into loginFail.
 */
package mobi.zendanix.integrate.game;

/**
 * The answer to GameMethod.login.
 */
public interface GameSDKLoginListener {
	void onLoginSuccess(UserInfo info);

	void onLoginFailed(int code, String msg);

	void onLoginCancel();
}
