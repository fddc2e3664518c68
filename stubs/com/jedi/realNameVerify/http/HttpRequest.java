package com.jedi.realNameVerify.http;

import android.app.Activity;

import com.almevia.http.HttpCallbackListener;

import org.json.JSONException;

/**
 * REPLACEMENT for the real-name SDK's HTTP helper: posts through com.almevia.http.HttpRequest and
 * answers on the activity's UI thread. An answer the callback can't read reaches onError.
 */
public class HttpRequest {
    public static void doPost(final Activity activity, String url, String body, final IRequestCallback callback) {
        com.almevia.http.HttpRequest.doPost(url, body, new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onSuccess(response);
                        } catch (JSONException e) {
                            callback.onError(e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onError(final String e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e);
                    }
                });
            }
        });
    }
}
