/*
 * Holds one menu entry's id, name, icon address, link and numeric order, and makes entries
 * sortable by that order, lowest first.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

public class MenuInfo implements Comparable {

	private String id;
	private String name;
	private String iconUrl;
	private String link;
	private int order;

	/**
	 * Casts the argument to MenuInfo, so comparing against any other type throws
	 * ClassCastException; the result comes from compareOrder.
	 */
	@Override
	public int compareTo(Object another) {
		return this.compareOrder((MenuInfo) another);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	@Override
	public String toString() {
		return "MenuInfo{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", iconUrl='" + iconUrl + '\'' +
				", link='" + link + '\'' +
				", order='" + order + '\'' +
				'}';
	}

	/**
	 * Returns the difference of the two orders: order 3 against order 5 gives -2, which puts this
	 * entry first in an ascending sort.
	 */
	public int compareOrder(MenuInfo another) {
		return this.order - another.order;
	}
}
