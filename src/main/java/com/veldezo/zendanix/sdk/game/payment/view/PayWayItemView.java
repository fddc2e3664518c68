/*
 * Draws one row of the payway list as a 110dp-wide relative layout. It holds an icon and a name on
 * the left, an optional small badge to their right and a hidden strip on the right edge.
 * setSelected is overridden to either tint the background with the theme colour and show the
 * strip, or clear both. getPayway returns the key that the list uses to map the row back to its
 * payment option.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.resource.ResourceUtil;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.SdkConfig;

/**
 * 支付方式列表项目
 */
public class PayWayItemView extends RelativeLayout {
	private PayWayInfo payWayInfo;
	private Context context;
	private ImageView selectIndicator;

	public PayWayItemView(Context context, PayWayInfo paywayInfo) {
		super(context);
		this.context = context;
		this.payWayInfo = paywayInfo;
		buildLayout();
	}

	private void buildLayout() {
		int width = DisplayUtil.getDip(context, 110);
		this.setLayoutParams(new ViewGroup.LayoutParams(width,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		this.setBackgroundColor(Color.TRANSPARENT);
		
		// The same id is set on the icon-and-name layout and used in the badge's RIGHT_OF rule,
		// which places the badge just after that layout; the two values must stay equal.
		int id = 65536;
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setId(id);
		
		LayoutParams mainParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mainParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		int padding = DisplayUtil.getDip(context, 8);
		// The left padding is 1.4 times the 8dp padding, truncated to int, so it comes out
		// slightly wider than the top and bottom padding.
		mainLayout.setPadding((int) (padding * 1.4), padding, 0, padding);
		mainLayout.setLayoutParams(mainParams); 
		mainLayout.setGravity(Gravity.CENTER);
		this.addView(mainLayout);

		// 支付方式 icon
		Drawable icon = ResourceUtil.getBitmapDrawable(payWayInfo
				.getIcon());
		ImageView iconView = new ImageView(context);
		iconView.setImageDrawable(icon);
		LayoutParams iconParams = new LayoutParams(
				DisplayUtil.getDip(getContext(), 25),
				DisplayUtil.getDip(getContext(), 26));
		iconView.setLayoutParams(iconParams);
		mainLayout.addView(iconView);

		// 支付方式名称
		TextView nameView = new TextView(context);
		nameView.setTextColor(Color.BLACK);
		nameView.setTextSize(14);
		nameView.setText(payWayInfo.getName());
		LayoutParams nameParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameView.setLayoutParams(nameParams);
		mainLayout.addView(nameView);

		// 支付方式标志
		if (payWayInfo.getMark() == 2 || payWayInfo.getMark() == 3) {
			// 标志图片
			Drawable mark = null;
			switch (payWayInfo.getMark()) {
			case 2:
				mark = ResourceUtil.getBitmapDrawable("mark_1.png");
				break;
			case 3:
				mark = ResourceUtil.getBitmapDrawable("mark_2.png");
				break;
			}
			ImageView markView = new ImageView(context);
			markView.setImageDrawable(mark);
			LayoutParams markParams = new LayoutParams(
					DisplayUtil.getDip(getContext(), 12),
					DisplayUtil.getDip(getContext(), 12));
			markParams.addRule(RelativeLayout.RIGHT_OF, id);
			markView.setLayoutParams(markParams);
			this.addView(markView);
		}
		
		// 选中标识
		selectIndicator = new ImageView(getContext());
		LayoutParams selectParams = new LayoutParams(
				DisplayUtil.getDip(getContext(), 8), LayoutParams.MATCH_PARENT);
		selectParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		selectParams.addRule(RelativeLayout.CENTER_VERTICAL);
		selectIndicator.setLayoutParams(selectParams);
		this.addView(selectIndicator);
		// 默认不显示
		selectIndicator.setVisibility(View.GONE);
	}

	@Override
	public void setSelected(boolean isSelected) {
		if (isSelected) {
			// setAlpha(100) out of 255 is applied to the colour drawable that the line above just
			// created, which makes the theme tint translucent; reversing the two calls would alter
			// the old background instead.
			this.setBackgroundColor(SdkConfig.getInstance().getThemeColor());
			this.getBackground().setAlpha(100);
			selectIndicator.setVisibility(View.VISIBLE);
		} else {
			this.setBackgroundColor(Color.TRANSPARENT);
			selectIndicator.setVisibility(View.GONE);
		}
	}

	public String getPayway() {
		return payWayInfo.getPayway();
	}
}
