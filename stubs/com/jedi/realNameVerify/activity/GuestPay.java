package com.jedi.realNameVerify.activity;

/** REPLACEMENT: the real-name SDK's notice that guest players can't pay. */
public class GuestPay extends NoticeActivity {
    @Override
    String notice() {
        return "游客模式下无法充值，请先完成实名认证。";
    }
}
