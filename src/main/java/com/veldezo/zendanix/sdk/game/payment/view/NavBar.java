/*
 * Turns a map of payway keys to display labels into a horizontal row of equal-width toggle
 * buttons, with thin vertical lines between them. buildItems runs once from the constructor, so
 * entries added to the map afterwards never appear. A click reports the button's key to the
 * NavListener, if one is set. It then checks that button and unchecks all the others, so exactly
 * one stays checked.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.common.widget.NavButton;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付方式导航条
 */
public class NavBar extends LinearLayout implements View.OnClickListener {
	// 支付方式列表
	private Map<String, String> paywayMap;
	// 导航按钮
	private Map<String, NavButton> navButtons = new HashMap<String, NavButton>();
	// 支付方式改变
	private NavListener navListener;

	public NavBar(Context context, Map<String, String> paywayMap) {
		super(context);
		this.paywayMap = paywayMap;
		buildItems();
	}

	private void buildItems() {
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);
		this.setOrientation(HORIZONTAL);
		int index = 0;
		// Buttons follow the map's iteration order, and the first button built starts checked.
		for (Map.Entry<String, String> entry : paywayMap.entrySet()) {
			// 支付按钮
			NavButton itemView = new NavButton(
					getContext());
			itemView.setTextSize(14);
			itemView.setText(entry.getValue());
			// A width of 0 with weight 1 makes the buttons share the row equally, whatever the
			// length of their labels.
			LayoutParams itemParams = new LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 1);

			itemView.setLayoutParams(itemParams);
			itemView.setOnClickListener(this);

			navButtons.put(entry.getKey(), itemView);
			this.addView(itemView);
			// 加分割线
			if (index < paywayMap.size() - 1) {
				// 分割线
				View lineView = new View(getContext());
				LayoutParams lineParams = new LayoutParams(
						DisplayUtil.getDip(getContext(), 1),
						LayoutParams.MATCH_PARENT);
				int lpadding = DisplayUtil.getDip(getContext(), 4);
				lineParams.setMargins(lpadding, lpadding, lpadding, lpadding);
				lineView.setBackgroundColor(0xFF323232);
				lineView.setLayoutParams(lineParams);
				this.addView(lineView);
			}
			// 默认选中第一个
			if (index == 0) {
				itemView.setChecked(true);
			}
			index++;
		}
	}

	@Override
	public void onClick(View v) {
		for (Map.Entry<String, NavButton> entry : navButtons
				.entrySet()) {
			NavButton navButton = entry
					.getValue();
			if (v == navButton) {
				if (navListener != null) {
					navListener.onNavSelected(entry.getKey());
				}
				navButton.setChecked(true);
			} else {
				navButton.setChecked(false);
			}
		}
	}

	public void setNavListener(NavListener onNavClickListener) {
		this.navListener = onNavClickListener;
	}

	/**
	 * 导航按钮点击
	 * 
	 */
	public static interface NavListener {
		/**
		 * 导航按钮点击
		 */
		void onNavSelected(String nav);
	}

}
