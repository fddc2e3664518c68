package com.veldezo.zendanix.sdk.game.listener;

/**
 * Told when a page's own close button is tapped, so its host can close it.
 */
public interface FinishListener {
	void onFinish();
}
