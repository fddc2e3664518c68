/*
 * Carries the server reply to an Allinpay order: a server code and message plus the channel fields
 * appid, sign, cusid, url, reqsn, trxid, trxstatus and retcode. Every field is a String with a
 * matching getter and setter and no checks, so values never set stay null. The getters use the
 * channel's own short names as they stand, such as getCusid and getTrxstatus.
 */
package com.veldezo.zendanix.sdk.game.payment.model;

/**
 * 通联服务器下单返回
 */
public class AllinAlipayOrderInfo {
    private String code;//服务器的code
    private String message;//服务器的message
    private String appid;
    private String sign;
    private String cusid;
    private String url;
    private String reqsn;
    private String trxid;
    private String trxstatus;
    private String retcode;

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

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCusid() {
        return cusid;
    }

    public void setCusid(String cusid) {
        this.cusid = cusid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReqsn() {
        return reqsn;
    }

    public void setReqsn(String reqsn) {
        this.reqsn = reqsn;
    }

    public String getTrxid() {
        return trxid;
    }

    public void setTrxid(String trxid) {
        this.trxid = trxid;
    }

    public String getTrxstatus() {
        return trxstatus;
    }

    public void setTrxstatus(String trxstatus) {
        this.trxstatus = trxstatus;
    }

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    /**
     * Every value is quoted, the signature included, so a field that was never set prints as
     * 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "AllinAlipayOrderInfo{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", appid='" + appid + '\'' +
                ", sign='" + sign + '\'' +
                ", cusid='" + cusid + '\'' +
                ", url='" + url + '\'' +
                ", reqsn='" + reqsn + '\'' +
                ", trxid='" + trxid + '\'' +
                ", trxstatus='" + trxstatus + '\'' +
                ", retcode='" + retcode + '\'' +
                '}';
    }
}
