package com.almevia.cp.huchi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.almevia.p16.huchi_zendanix";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "a16Zendanix";
    public static final int VERSION_CODE = 1000144269;
    public static final String VERSION_NAME = "1.11.8";
    // Fields from product flavor: a16Zendanix
    public static final String FLAVOR_cooperation = "zendanix";
    public static final String FLAVOR_gameproj = "a16";
    public static final String sdkchannel = "default";
    public static final String sdkplatform = "huchi_zendanix";
    public static final String appkey = "YOUR_APP_KEY";
}
