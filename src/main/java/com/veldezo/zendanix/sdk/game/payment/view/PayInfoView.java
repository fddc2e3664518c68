/*
 * Builds a clickable payment summary card with an icon on the left, chosen by payment method, and
 * three stacked text lines for the amount, the goods name and the account. The constructor stores
 * the payment info and method before initViews builds the views. initViews fills each line through
 * showInfo right after creating its TextView, because showInfo writes straight into that view.
 * Text is styled by wrapping each part in an HTML font tag and rendering the result with
 * Html.fromHtml.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.resource.ResourceUtil;
import com.veldezo.zendanix.sdk.game.payment.PayInfo;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class PayInfoView extends RelativeLayout implements View.OnClickListener{
	private Context context;
	
	private TextView amountView;
	private TextView goodsView;
	private TextView accountView;
	private ImageView iconView;
	
	private PayInfo payInfo;
	private String payway;
	private String amountText;
	private String goodsText;
	
	/**
	 * Each format has a single %s slot, and each label or value is wrapped on its own, so one line
	 * can mix black and orange parts.
	 */
	private String blackFontFormat = "<font color=\"#000000\">%s</font>";
	private String orangeFontFormat = "<font color=\"#EE751A\">%s</font>";
	
	private boolean enabled = true;

	/**
	 * These are loaded in field initializers, which run after super(context) and before the rest
	 * of the constructor body. The icons therefore already exist when setPayIcon runs from
	 * initViews.
	 */
	private Drawable wxIcon = ResourceUtil.getBitmapDrawable("icon_pay_wx.png");
	private Drawable alipayIcon = ResourceUtil.getBitmapDrawable("icon_pay_alipay.png");
	private Drawable unionpayIcon = ResourceUtil.getBitmapDrawable("icon_pay_upmp.png");
	
	public PayInfoView(Context context, PayInfo payInfo, String payway) {
		super(context);

		this.payInfo = payInfo;
		this.context = context;
		// payway must be set before initViews, because setPayIcon reads it to choose the icon.
		this.payway = payway;

		initViews();
	}
	
	private void initViews() {
		int margin = DisplayUtil.getDip(getContext(), 5);
		int padding = DisplayUtil.getDip(getContext(), 8);
		
		this.setOnClickListener(this);
		
		LinearLayout mainLayout = new LinearLayout(context);	
		LayoutParams mainParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The bottom margin is three times the 5 dp unit, which gives 15 dp below the card.
		mainParams.setMargins(0, 0, 0, margin * 3);
		mainLayout.setLayoutParams(mainParams);
		mainLayout.setGravity(Gravity.CENTER_VERTICAL);
		this.addView(mainLayout);
		
		iconView = new ImageView(context);
		setPayIcon(iconView, payInfo);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(), 54), DisplayUtil.getDip(getContext(), 54));
		iconParams.setMargins(0, 0, DisplayUtil.getDip(context, 8), 0);
		iconView.setLayoutParams(iconParams);
		mainLayout.addView(iconView);
		
		LinearLayout LeftLayout = new LinearLayout(context);	
		LayoutParams LeftLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LeftLayout.setOrientation(LinearLayout.VERTICAL);
		LeftLayoutParams.setMargins(0, 0, 0, 0);
		LeftLayout.setLayoutParams(LeftLayoutParams);
		LeftLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.addView(LeftLayout);
		
		// All three text lines share this one LayoutParams object, each with the same 8 dp left
		// margin.
		LayoutParams infoParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);		
		infoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);		
		
		amountView = new TextView(context);
		infoParams.setMargins(padding, 0,0,0);
		amountView.setTextSize(14);
		amountView.setLayoutParams(infoParams);
		showInfo(1,payInfo.getAmount());		
		LeftLayout.addView(amountView);
		
		goodsView = new TextView(context);
		infoParams.setMargins(padding, 0,0,0);
		goodsView.setTextSize(14);
		goodsView.setLayoutParams(infoParams);
		// Type 2 ignores the number passed in and reads the goods name from payInfo; type 3
		// likewise reads the user id.
		showInfo(2,payInfo.getAmount());		
		LeftLayout.addView(goodsView);
		
		accountView = new TextView(context);
		infoParams.setMargins(padding, 0,0,0);
		accountView.setTextSize(14);
		accountView.setLayoutParams(infoParams);
		showInfo(3,payInfo.getAmount());		
		LeftLayout.addView(accountView);
	}

	@Override
	public void onClick(View v) {
		
	}

	private void setPayIcon(ImageView imageView, PayInfo payInfo) {
		SdkLogger.log("图标支付=" + payway);

		// Falls back to the QR-pay image when payway matches none of the known method codes,
		// including null, since each check calls equals on the literal.
		Drawable icon = ResourceUtil.getBitmapDrawable("qrpay.png");

		if ("nowwxpay".equals(payway)) {
			SdkLogger.log("微信图标支付");
			
			icon = wxIcon;
		} else if ("alipay".equals(payway) || "lt_alipay_wap".equals(payway)) {
			SdkLogger.log("支付宝图标支付");
			
			icon = alipayIcon;
		} else if ("lt_appay".equals(payway)) {
			SdkLogger.log("通联银联图标支付");
			
			icon = unionpayIcon;
		}

		imageView.setImageDrawable(icon);
	}

	/**
	 * 1为充值金额，2为商品，3为账号
	 */
	public void showInfo(int type,int info) {
		if (1 == type) {
			// With an amount of 30, this gives the black label, then 30 in orange, then the black
			// currency unit, so only the number stands out. Any type other than 1 to 3 changes
			// nothing.
			amountText=String.format(blackFontFormat,"充值金额：")+String.format(orangeFontFormat, info); 
			amountText=amountText+String.format(blackFontFormat,"元");
			amountView.setText(Html.fromHtml(amountText));
		} else if (2 == type) {
			goodsText=String.format(blackFontFormat, "商品：")+String.format(blackFontFormat, payInfo.getGoodsName());
			goodsView.setText(Html.fromHtml(goodsText));
		} else if (3 == type) {
			String userText=String.format(blackFontFormat, "账号：")+String.format(blackFontFormat, payInfo.getUserId());
			accountView.setText(Html.fromHtml(userText));
		}

	}
	
}
