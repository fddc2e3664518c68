/*
 * Holds a WeChat Pay order reply: app id, partner id, prepay id, package value, nonce string,
 * timestamp and signature, each a String set and read through plain accessors with no checks.
 */
package com.veldezo.zendanix.sdk.game.payment.model;

/**
 * 微信支付下单返回
 */
public class WechatPayInfo {
    private String appId;//app的id
    private String partnerId;  //商户号
    private String prepayId;  //支付交易会话ID
    private String packageValue;
    private String noncestr;  //随机字符串
    private String timestamp; //时间戳
    private String sign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    /**
     * package is a Java keyword and cannot name a field, so the value lives in packageValue, and
     * this setter's parameter is called package_val.
     */
    public void setPackageValue(String package_val) {
        this.packageValue = package_val;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
