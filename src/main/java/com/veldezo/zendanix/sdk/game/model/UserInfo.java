package com.veldezo.zendanix.sdk.game.model;

import java.io.Serializable;

/**
 * The signed-in player. Travels inside PaymentInfo, so it stays Serializable.
 */
public class UserInfo implements Serializable {

	/** The account name the player signed in with. */
	private String loginAccount;
	/** The user's id at the channel's account service, sent with pay requests. */
	private String coreUser;
	/** The game package the player signed in from. */
	private String packageName;

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getCoreUser() {
		return coreUser;
	}

	public void setCoreUser(String coreUser) {
		this.coreUser = coreUser;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
