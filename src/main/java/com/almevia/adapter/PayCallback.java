/*
 * Callback reporting a payment's end with a status code and error message.
 */
package com.almevia.adapter;

public interface PayCallback {
    public void payFinish(int status, String errmsg);
}
