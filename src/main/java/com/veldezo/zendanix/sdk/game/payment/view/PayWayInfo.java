/*
 * Serializable holder for one payment option: its display name, payway key, mark code, icon name
 * and rank. The four-argument constructor leaves rank at 0. List rows read the name, icon and mark
 * to draw themselves, and the payway key links the row to its payment panel.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import java.io.Serializable;

/**
 * 支付方式信息
 */
public class PayWayInfo implements Serializable {
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 支付方式
	 */
	private String payway;
	/**
	 * 标签代码
	 */
	private int mark;
	/**
	 * The payway icon
	 */
	private String icon;

	/**
	 * The payway rank
	 */
	private int rank;
	
	public PayWayInfo() {
	}

	public PayWayInfo(String name, String payway, int mark, String icon) {
		this.name = name;
		this.payway = payway;
		this.mark = mark;
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPayway() {
		return payway;
	}

	public void setPayway(String payway) {
		this.payway = payway;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
	
}
