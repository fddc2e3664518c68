/*
 * Holds an Alipay order string with its signature and signature type, each set and read through
 * plain accessors; toString prints all three, the signature in full, which serves logging.
 */
package com.veldezo.zendanix.sdk.game.payment.model;

public class AlipayOrderInfo {
    private String orderInfo;
    private String sign;
    private String signType;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    @Override
    public String toString() {
        return "AlipayOrderInfo{" +
                "orderInfo='" + orderInfo + '\'' +
                ", sign='" + sign + '\'' +
                ", signType='" + signType + '\'' +
                '}';
    }
}
