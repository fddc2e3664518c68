/*
 * Carries what the payment screen needs for one purchase: device, package, game and server
 * identifiers, the game's order id, amounts, coin ratio and name, the user, the role and the list
 * of pay ways offered. It implements Serializable so it can travel as an Intent extra; PayActivity
 * reads it from the payment_info extra and copies its fields into its own state. Accessors store
 * and return values as given, with no checks.
 */
package com.veldezo.zendanix.sdk.game.payment.model;

import com.veldezo.zendanix.sdk.game.model.UserInfo;
import com.veldezo.zendanix.sdk.game.payment.view.PayWayInfo;

import java.io.Serializable;
import java.util.List;

public class PaymentInfo implements Serializable{

    private String deviceId;
    private int packageId;
    private int gameId;
    /**
     * Kept as a String; PayActivity parses it as an int and falls back to 0 when it is not a
     * decimal number.
     */
    private String serverId;
    private String serverName;
    private String cpOrderId;

    private int minAmount;
    private int ratio;
    private String coinName;

    private String gameName;

    /**
     * Java serialization also writes userInfo, the list object and each PayWayInfo in it, so when
     * set they must be Serializable or writing this object into an Intent fails.
     */
    private UserInfo userInfo;
    private boolean isAmountSelectable;
    /**
     * PayActivity puts this into the PayInfo it gives its view; the amount actually paid is the
     * one the view passes back to onPayRequest.
     */
    private int requestAmount;
    private String roleName;
    private List<PayWayInfo> paywayInfoList;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public int getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(int minAmount) {
        this.minAmount = minAmount;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public int getRequestAmount() {
        return requestAmount;
    }

    public void setRequestAmount(int requestAmount) {
        this.requestAmount = requestAmount;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isAmountSelectable() {
        return isAmountSelectable;
    }

    public void setAmountSelectable(boolean isAmountSelectable) {
        this.isAmountSelectable = isAmountSelectable;
    }


    public List<PayWayInfo> getPaywayInfoList() {
        return paywayInfoList;
    }

    public void setPaywayInfoList(List<PayWayInfo> paywayInfoList) {
        this.paywayInfoList = paywayInfoList;
    }

}
