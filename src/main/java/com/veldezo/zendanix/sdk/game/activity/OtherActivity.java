package com.veldezo.zendanix.sdk.game.activity;

/**
 * The SDK's other pages, chosen by the "type" extra (the payment password, its statement, the
 * float page). Only declared here so the pay window can start it; its pages come with the
 * payment-password work.
 */
public class OtherActivity extends BaseActivity {
}
