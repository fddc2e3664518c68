/*
 * Shows the payment options as a white, vertically scrolling column of PayWayItemView rows, each
 * followed by a 1dp divider, and keeps a map from payway key to row. The first row starts
 * selected. A click on a row first reports its payway to the PayWayListener. It then deselects
 * every row and selects the clicked one, so one row stays selected. setListener has to be called
 * before the first click, because onClick calls the listener without checking for null.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.veldezo.zendanix.sdk.util.DisplayUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付方式列表
 */
public class PayWayListView extends ScrollView implements View.OnClickListener {
	// 支付方式列表
	private List<PayWayInfo> payways;
	private Context context;
	private Map<String, View> itemViews;
	private PayWayListener listener;

	public PayWayListView(Context context, List<PayWayInfo> payways) {
		super(context);
		this.context = context;
		this.payways = payways;
		itemViews = new HashMap<String, View>();
		buildLayout();
	}

	private void buildLayout() {
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		this.setVerticalScrollBarEnabled(false);
		this.setHorizontalFadingEdgeEnabled(false);
		this.setOverScrollMode(View.OVER_SCROLL_NEVER);
		this.setBackgroundColor(Color.WHITE);
		// The row column sits inside a wrapper layout because a ScrollView holds a single direct
		// child.
		LinearLayout outerLayout = new LinearLayout(context);
		outerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		outerLayout.setBackgroundColor(Color.TRANSPARENT);
		outerLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.addView(outerLayout);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout.setBackgroundColor(Color.TRANSPARENT);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		outerLayout.addView(linearLayout);
		boolean isFirst = true;
		for (PayWayInfo paywayInfo : payways) {
			PayWayItemView view = new PayWayItemView(context, paywayInfo);
			linearLayout.addView(view);

			//分割线
			View lineView = new View(this.getContext());
			LinearLayout.LayoutParams lineViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					DisplayUtil.getDip(this.getContext(), 1));
			lineView.setLayoutParams(lineViewParams);
			lineView.setBackgroundColor(0xffdfdfdf);
			linearLayout.addView(lineView);

			// Rows are keyed by payway. If two entries share a key, the later row replaces the
			// earlier one in the map while both stay on screen, and clicks on the earlier row are
			// then ignored.
			itemViews.put(paywayInfo.getPayway(), view);
			view.setOnClickListener(this);
			if (isFirst == true) {
				view.setSelected(true);
				isFirst = false;
			}
		}
	}

	/**
	 * 支付方式改变接口
	 *
	 */
	public interface PayWayListener {
		/**
		 * 支付方式选中
		 */
		void onPayWaySelected(String payway);
	}

	/**
	 * 点击选择支付方式
	 */
	@Override
	public void onClick(View v) {
		// A click counts only when the view is one of this list's mapped rows; any other view
		// passed in leaves the selection and the listener untouched.
		if (itemViews.containsValue(v) && v instanceof PayWayItemView) {
			PayWayItemView itemView = (PayWayItemView) v;
			listener.onPayWaySelected(itemView.getPayway());
			for (Map.Entry<String, View> entry : itemViews.entrySet()) {
				entry.getValue().setSelected(false);
			}
			itemView.setSelected(true);
		}
	}

	public void setListener(PayWayListener onPayWayChangeListener) {
		this.listener = onPayWayChangeListener;
	}
}
