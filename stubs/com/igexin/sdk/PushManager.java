package com.igexin.sdk;

import android.content.Context;

/**
 * STAND-IN for the Getui push SDK's entry point: initialize only notes the start; no push service
 * runs here, so no client id arrives unless {@link com.getui.push.GetuiPushId#setPushId} is called.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        System.out.println("push: initialized for " + context.getPackageName());
    }
}
