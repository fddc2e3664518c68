package com.jedi.realNameVerify.callback;

/** REPLACEMENT: the real-name SDK's answer once a player is verified, with the server's figures. */
public interface IJediCallback {
    void callback(boolean isUserVerified, int play, int pay, int age, int payAmount, int ts, int playTs,
                  int canPlayTs, int week567, int isHoliday);
}
