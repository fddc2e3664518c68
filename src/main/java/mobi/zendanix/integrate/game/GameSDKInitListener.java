package mobi.zendanix.integrate.game;

/**
 * The answer to GameMethod.onCreate, which sets up the SDK.
 */
public interface GameSDKInitListener {
	void onInitSuccess();

	void onInitFailed(int code, String msg);
}
