package com.jedi.realNameVerify.activity;

/** REPLACEMENT: the real-name SDK's notice that the month's pay total is used up. */
public class PayFull extends NoticeActivity {
    @Override
    String notice() {
        return "根据国家相关规定，您本月的充值金额已达上限（8-16周岁每月累计不超过200元，16-18周岁每月累计不超过400元）。";
    }
}
