/*
 * GameMethod.saveRoleInfo posts every field under a snake_case name and keeps the object as the
 * last role, whose roleName and area the pay window shows. Unset strings are sent as empty values.
 * The two longs and totalCoin are sent as digits, and as "0" when they are unset.
 */
package mobi.zendanix.integrate.game;

/**
 * A role report for GameMethod.saveRoleInfo. roleType is the event: "enterServer", "createRole",
 * "levelUp" or "castleRank". The times are in seconds since the epoch; totalCoin is the game coins
 * the role holds.
 */
public class RoleInfo {

	private String openId;
	/**
	 * The server's name, passed on to the pay window as its server name; areaId holds the id.
	 */
	private String area;
	private String areaId;
	private String roleId;
	private String roleName;
	/**
	 * Sent as sociaty; ZendanixChannelService never sets it, so its report carries an empty value.
	 */
	private String sociaty;
	private String vip;
	/**
	 * The channel service sets only "createRole", "enterServer" and "levelUp", for Role types 0, 1
	 * and 2.
	 */
	private String roleType;
	/**
	 * Text; the channel service fills it from an int, so level 35 is sent as "35".
	 */
	private String level;
	/**
	 * Never set by the channel service, so it is sent empty.
	 */
	private String castleRank;
	/**
	 * Copied unchanged from Role.getUserCreateTs by the channel service.
	 */
	private long roleCreateTime;
	private long levelChangeTime;
	/**
	 * The role's coin balance, sent as total_coin.
	 */
	private int totalCoin;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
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

	public String getSociaty() {
		return sociaty;
	}

	public void setSociaty(String sociaty) {
		this.sociaty = sociaty;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getCastleRank() {
		return castleRank;
	}

	public void setCastleRank(String castleRank) {
		this.castleRank = castleRank;
	}

	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public long getLevelChangeTime() {
		return levelChangeTime;
	}

	public void setLevelChangeTime(long levelChangeTime) {
		this.levelChangeTime = levelChangeTime;
	}

	public int getTotalCoin() {
		return totalCoin;
	}

	public void setTotalCoin(int totalCoin) {
		this.totalCoin = totalCoin;
	}
}
