/*
 * A plain holder. GameMethod.coinFields turns each field into a form value: numbers through
 * String.valueOf, so an unset coinTime is sent as "0", and unset strings as empty values.
 */
package mobi.zendanix.integrate.game;

/**
 * One gain or use of game coins, for GameMethod.gainGameCoin and consumeGameCoin. coinTime is in
 * seconds since the epoch.
 */
public class GameCoinInfo {

	private int coinNumber;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String serverId;
	/**
	 * Seconds, not milliseconds, so a System.currentTimeMillis() value has to be divided by 1000
	 * first.
	 */
	private long coinTime;

	public int getCoinNumber() {
		return coinNumber;
	}

	public void setCoinNumber(int coinNumber) {
		this.coinNumber = coinNumber;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public long getCoinTime() {
		return coinTime;
	}

	public void setCoinTime(long coinTime) {
		this.coinTime = coinTime;
	}
}
