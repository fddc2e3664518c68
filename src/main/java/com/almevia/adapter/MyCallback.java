/*
 * Single-method callback that hands one string result to its implementer.
 */
package com.almevia.adapter;

public interface MyCallback {
    public void onCallback(String result);
}
