/*
 * GameMethod.pay reads it once to fill the SDK's PaymentInfo: gameServerId goes as text, totalFee
 * as the request amount, isChange as amountSelectable.
 */
package mobi.zendanix.integrate.game;

/**
 * The game's order for GameMethod.pay. totalFee is the amount to pay in yuan; isChange lets the
 * player change the amount in the pay window.
 */
public class PayInfo {

	/**
	 * Stays 0 when the game's server id doesn't parse, and is then sent as "0".
	 */
	private int gameServerId;
	private String cpOrderId;
	private int totalFee;
	/**
	 * Coins per yuan; ZendanixChannelService always passes 10.
	 */
	private int ratio;
	/**
	 * Defaults to false, which is also the value the channel service always sets, so the amount
	 * stays fixed.
	 */
	private boolean isChange;
	private String coinName;
	private String productId;
	private String productName;

	public int getGameServerId() {
		return gameServerId;
	}

	public void setGameServerId(int gameServerId) {
		this.gameServerId = gameServerId;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public int getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(int totalFee) {
		this.totalFee = totalFee;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public boolean isChange() {
		return isChange;
	}

	public void setIsChange(boolean isChange) {
		this.isChange = isChange;
	}

	public String getCoinName() {
		return coinName;
	}

	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
