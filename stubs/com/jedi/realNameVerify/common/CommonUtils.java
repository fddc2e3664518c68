package com.jedi.realNameVerify.common;

import android.content.Context;
import android.widget.Toast;

/**
 * REPLACEMENT for the real-name SDK's constants: each game's sign key, the verify server's
 * address and the names of its functions.
 */
public class CommonUtils {
    public static final String p16_key = "p16-sign-key";
    public static final String p16s_key = "p16s-sign-key";
    public static final String p20_key = "p20-sign-key";
    public static final String p20n_key = "p20n-sign-key";

    public static final String URL_VERIFY = "http://realname.jedi.example/api/verify";

    public static final String func_isOpenVerify = "isOpenVerify";
    public static final String func_check = "check";
    public static final String func_visitorLogin = "visitorLogin";
    public static final String func_playTsSum = "playTsSum";
    public static final String func_paySum = "paySum";
    /** Sends the name and ID number the player typed (used by JediPlatformVerify). */
    public static final String func_verify = "verify";

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
