/*
 * Holds a token request reply: an int result, which reads 0 until set, plus the token id and the
 * merchant id.
 */
package com.veldezo.zendanix.sdk.game.payment.model;

/**
 * 
 * 获取token的返回Bean
 *
 */
public class TokenResult {

    private int result;

    private String tokenId;
    private String merchantId; //商家ID

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

}
