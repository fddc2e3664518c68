package com.veldezo.zendanix.sdk.net;

/**
 * The outcome of a NetworkTask, told on the main thread: the server's reply read as T, or why
 * there is none.
 */
public interface TaskCallback<T> {
	void onSuccess(T result);

	void onFailure(int errorCode, String errorMessage);
}
