/*
 * Callback taking an event name and one string parameter.
 */
package com.almevia.adapter;

public interface BridgeCallback {

    public void doCallback(String event, String param);

}
