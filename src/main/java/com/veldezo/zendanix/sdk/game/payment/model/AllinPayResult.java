/*
 * Holds a result returned for an Allinpay payment: the server code and message, order, user, time,
 * callback and merchant fields, the product name, and the source string and signature used for
 * signature checks. Plain getters and setters map camel-case names onto the snake_case fields, so
 * getOrderId reads order_id. getSign is the only accessor that changes its value on the way out.
 */
package com.veldezo.zendanix.sdk.game.payment.model;

/**
 * 
 * 通联返回的数据Bean
 *
 */
public class AllinPayResult {

    private String code;
    private String message;

    private String order_id;   // 支付订单ID。
    private String user_id;    // 用户ID。
    private String times;   // 支付时间。
    private String callback_url;   // 回调URL。
    private String merchant_id;   // 商家ID。
    private String product_name;  // 产品名称。
    private String sign_src;   // 用于验签的源字符串。
    private String sign;   // 签名结果。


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

    public String getOrderId() {
        return order_id;
    }

    public void setOrderId(String order_id) {
        this.order_id = order_id;
    }


    public String getUserId() {
        return user_id;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getCallbackUrl() {
        return callback_url;
    }

    public void setCallbackUrl(String callback_url) {
        this.callback_url = callback_url;
    }


    public String getMerchantId() {
        return merchant_id;
    }

    public void setMerchantId(String merchant_id) {
        this.merchant_id = merchant_id;
    }


    public String getProductName() {
        return product_name;
    }

    public void setProductName(String product_name) {
        this.product_name = product_name;
    }

    public String getSignSrc() {
        return sign_src;
    }

    public void setSignSrc(String sign_src) {
        this.sign_src = sign_src;
    }

    public String getSign() {
        // Returns the stored signature upper-cased, so "a1b2" reads as "A1B2"; null and "" come
        // back unchanged, and the field itself keeps its original case.
        return !(sign == null || "".equals(sign)) ? sign.toUpperCase() : sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Unlike getSign, this prints the signature as stored, and it prints code without quotes.
     */
    @Override
    public String toString() {
        return "AllinPayResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", order_id='" + order_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", times='" + times + '\'' +
                ", callback_url='" + callback_url + '\'' +
                ", merchant_id='" + merchant_id + '\'' +
                ", product_name='" + product_name + '\'' +
                ", sign_src='" + sign_src + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
