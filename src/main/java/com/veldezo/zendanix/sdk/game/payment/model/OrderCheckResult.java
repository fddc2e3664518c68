/*
 * Holds the reply to an order check: the server code and message, the message returned by the
 * check and the payment order id, each a String with plain accessors that leave unset values null.
 */
package com.veldezo.zendanix.sdk.game.payment.model;

/**
 * 订单验证返回的Bean
 */
public class OrderCheckResult {

    private String code;// SDK server的code
    private String message;// SDK server的message

    private String checkMsg;// 验证后的返回消息
    private String orderId;// 支付订单ID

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
    public String getCheckMsg() {
        return checkMsg;
    }

    public void setCheckMsg(String checkMsg) {
        this.checkMsg = checkMsg;
    }
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
