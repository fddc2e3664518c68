/*
 * Holds the server reply to a UnionPay order: code, message, merchant id and the tn value, each a
 * String.
 */
package com.veldezo.zendanix.sdk.game.payment.model;

/**
 * 银联在线服务器下单返回
 * tn
 */
public class UnionPayInfo {
    private String code;           //code
    private String message;        //message
    private String merchantId;     //商户号
    private String tn;             //验证号tn ,用于调用控件

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * The tn field is exposed through getTransactionNo and setTransactionNo rather than under its
     * own name.
     */
    public String getTransactionNo() {
        return tn;
    }

    public void setTransactionNo(String tn) {
        this.tn = tn;
    }

}
