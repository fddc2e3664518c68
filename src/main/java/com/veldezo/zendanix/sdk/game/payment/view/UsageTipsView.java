/*
 * Builds a payment panel with order info, an amount grid of two rows of four values, and a bold
 * usage heading followed by an instruction image. The pay button comes last, because buildTips
 * runs before addPayButton.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.payment.PayInfo;
import com.veldezo.zendanix.sdk.resource.ResourceUtil;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * 使用说明
 * 
 *
 */
public class UsageTipsView extends PaymentBaseView {
	
	//所有金额
	int[][] amounts = { { 10, 20, 30, 50 }, { 100, 200, 300, 500 } };

	public UsageTipsView(Context context, String payway, PayInfo payInfo) {
		super(context, payway, payInfo.getAmount());
		initScrollContent();
		addPayInfo(payInfo);
		addAmountGroup(amounts, payInfo.isAmountEditable());
		buildTips();
		addPayButton();
	}

	private void buildTips() {
		// The 5dp margin is applied only above the heading, to separate it from the amount grid.
		int margin = DisplayUtil.getDip(getContext(), 5);
		
		//名称
		TextView nameView = new TextView(this.getContext());
		LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		nameParams.setMargins(0, margin, 0, 0);
		nameView.setLayoutParams(nameParams);
		nameView.setText("使用说明：");
		nameView.setTextSize(14);
		nameView.setTextColor(0xFF333333);
		nameView.getPaint().setFakeBoldText(true);
		contentLayout.addView(nameView);
		
		// 说明图片
		DisplayMetrics dm = getContext().getApplicationContext().getResources()
				.getDisplayMetrics();
		// The image height is 90% of the screen's pixel height, truncated to int: a
		// 1920-pixel-tall screen gives 1728 pixels. FIT_START with adjustViewBounds scales the
		// image to fit and anchors it at the top left of that area.
		int maxHeight = (int) (dm.heightPixels * 0.90);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, maxHeight);
		ImageView tipsView = new ImageView(getContext());
		tipsView.setImageDrawable(ResourceUtil
				.getBitmapDrawable("qr_tips.png"));
		tipsView.setScaleType(ImageView.ScaleType.FIT_START);
		tipsView.setLayoutParams(params);
		tipsView.setAdjustViewBounds(true);
		contentLayout.addView(tipsView);		
	}
}
