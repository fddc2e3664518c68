package com.jedi.realNameVerify.callback;

/** REPLACEMENT: the player chose to verify later and play as a guest. */
public interface IJediVerifyLater {
    void OnVerifyLater(boolean isVerify_later);
}
