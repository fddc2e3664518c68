package com.jedi.realNameVerify.callback;

/** REPLACEMENT: the player left the real-name dialog without verifying. */
public interface IJediVerifyAbandon {
    void OnVerifyAbandon(boolean isUserVerityAbandon);
}
