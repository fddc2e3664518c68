package com.jedi.realNameVerify.http;

import org.json.JSONException;

/** REPLACEMENT for the real-name SDK's request callback; both run on the UI thread. */
public interface IRequestCallback {
    void onSuccess(String json) throws JSONException;

    void onError(String errStr);
}
