package com.jedi.realNameVerify.callback;

/** REPLACEMENT: the answer to "guest time is up, verify now?". */
public interface IJediVerifyAgain {
    void OnVerifyAgainEnsure();

    void OnVerifyAgainCancel();
}
