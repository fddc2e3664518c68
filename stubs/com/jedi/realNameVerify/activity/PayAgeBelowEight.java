package com.jedi.realNameVerify.activity;

/** REPLACEMENT: the real-name SDK's notice that no pays under 8. */
public class PayAgeBelowEight extends NoticeActivity {
    @Override
    String notice() {
        return "根据国家相关规定，未满8周岁的用户无法使用充值服务。";
    }
}
