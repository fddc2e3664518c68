package com.getui.push;

/**
 * STAND-IN for the Getui push client id holder: the id is null until the push service reports
 * one (setPushId plays that report).
 */
public class GetuiPushId {
    private static volatile String pushId;

    public static String getPushId() {
        return pushId;
    }

    public static void setPushId(String id) {
        pushId = id;
    }
}
