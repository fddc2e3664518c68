/*
 * Callback pair that receives a response body or an error message.
 */
package com.almevia.http;

public interface HttpCallbackListener {
    void onFinish(String response);
    void onError(String e);
}
