package com.jedi.realNameVerify.activity;

/** REPLACEMENT: the real-name SDK's notice that one pay is over the limit. */
public class PayOrderLimit extends NoticeActivity {
    @Override
    String notice() {
        return "根据国家相关规定，您的单次充值金额超过上限（8-16周岁单次不超过50元，16-18周岁单次不超过100元）。";
    }
}
