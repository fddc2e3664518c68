/*
 * Holds a server order query reply: the payment order id and an int result status that reads 0
 * until it is set.
 */
package com.veldezo.zendanix.sdk.game.payment.model;

/**
 * Server 返回的查询Bean
 */
public class OrderQueryResult {

    // 支付订单ID
    private String orderId;

    // 支付结果状态
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

}
