package com.veldezo.zendanix.sdk.game.payment;

import java.io.Serializable;

/**
 * One pay request: the order and the player, then the pay way, amount and card the player
 * chose. Passed to OtherActivity as an extra, so it stays Serializable.
 */
public class PayInfo implements Serializable {

	private String userId;
	private String deviceId;
	/** The channel package the game was shipped in; the channel id of the order. */
	private String packageId;
	private String gameId;
	private int serverId;
	private String serverName;
	private String cpOrderId;
	/** Game coins per yuan. */
	private int ratio;
	private String coinName;
	/** The amount in yuan. */
	private int amount;
	private String gameName;
	private String roleName;
	private String packageName;
	/** Whether the player may pay another amount than the order's. */
	private boolean amountSelectable;
	private String payWay;
	private String cardAccount;
	private String cardPassword;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getChannelId() {
		return packageId;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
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

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}

	public int getAmount() {
		return amount;
	}

	/** The order's total, the same amount in yuan. */
	public int getTotalFee() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	/**
	 * What the amount buys: amount times ratio of the game's coin, e.g. "100元宝".
	 */
	public String getGoodsName() {
		return (amount * ratio) + (coinName == null ? "" : coinName);
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setAmountSelectable(boolean amountSelectable) {
		this.amountSelectable = amountSelectable;
	}

	public boolean getAmountSetting() {
		return amountSelectable;
	}

	public boolean isAmountEditable() {
		return amountSelectable;
	}

	public boolean isRevisable() {
		return amountSelectable;
	}

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public String getCardAccount() {
		return cardAccount;
	}

	public void setCardAccount(String cardAccount) {
		this.cardAccount = cardAccount;
	}

	public String getCardPassword() {
		return cardPassword;
	}

	public void setCardPassword(String cardPassword) {
		this.cardPassword = cardPassword;
	}
}
