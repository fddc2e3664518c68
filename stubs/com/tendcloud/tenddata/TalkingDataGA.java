package com.tendcloud.tenddata;

import android.content.Context;

/**
 * STAND-IN for the TalkingData game analytics SDK: init notes the app key and channel; the
 * account calls are kept by {@link TDGAAccount}. Nothing is sent anywhere.
 */
public class TalkingDataGA {
    public static String appId, channelId;

    public static void init(Context context, String appId, String channelId) {
        TalkingDataGA.appId = appId;
        TalkingDataGA.channelId = channelId;
        System.out.println("TalkingData: init " + appId + " / " + channelId);
    }
}
