/*
 * Holds the reply to a coin query: the server code and message, the coin value after checking as
 * an int and the value before checking as a String.
 */
package com.veldezo.zendanix.sdk.game.payment.model;

/**
 * 查询游币后返回的Bean
 */
public class CoinResult {

    private String code;// SDK server的code
    private String message;// SDK server的message

    /**
     * resultCoin reads 0 when never set, while initCoin stays null.
     */
    private int resultCoin;// 验证后 结果游币值
    private String initCoin;// 验证前 初始游币值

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


    public int getResultCoin() {
        return resultCoin;
    }

    public void setResultCoin(int resultCoin) {
        this.resultCoin = resultCoin;
    }


    public String getInitCoin() {
        return initCoin;
    }

    public void setInitCoin(String initCoin) {
        this.initCoin = initCoin;
    }


}
