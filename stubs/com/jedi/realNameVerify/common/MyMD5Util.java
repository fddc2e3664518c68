package com.jedi.realNameVerify.common;

import com.almevia.jedidata.cn.JediDataCenter;

/** REPLACEMENT for the real-name SDK's MD5 helper: the same lowercase hex MD5 as JediDataCenter's. */
public class MyMD5Util {
    public static String encode(String str) {
        return JediDataCenter.getInstance().encode(str);
    }
}
