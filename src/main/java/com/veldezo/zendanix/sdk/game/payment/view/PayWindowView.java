/*
 * Assembles the payment window: a back button in the title bar, the payway list on the left, a
 * divider, and one payment panel per supported payway on the right, with only one panel visible at
 * a time. Choosing a payway in the list calls onPayWaySelected, which shows the matching panel.
 * The exception is a card payment whose fixed amount has no matching card value, which only gets a
 * toast. Pay requests from the panels come back through onPayRequest and are passed on to the
 * PayClickListener. The back button and closing the window both report a cancel through
 * PayReporter.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.game.activity.widget.WindowView;
import com.veldezo.zendanix.sdk.game.payment.PayInfo;
import com.veldezo.zendanix.sdk.game.payment.PayReporter;
import com.veldezo.zendanix.sdk.game.UiHelper.DrawableFactory;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.SdkConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付面板 包括左边的支付方式列表和右边的支付内容
 * 
 *
 */
public class PayWindowView extends WindowView implements WindowView.WindowListener,
		PayClickListener, PayWayListView.PayWayListener {
	private PayClickListener payClickListener;
	private Context context;
	private List<PayWayInfo> payways;
	private PayInfo payInfo;
	private Map<String, PaymentBaseView> payWayViews;
	private Button backButton;
	// 充值码卡
	private PaywayPaymentView cardPayView;
	private List<String> payWayNames = new ArrayList<String>();

	/**
	 * Returns null unless the payway list contains card_pay, because only that branch creates this
	 * panel.
	 */
	public PaywayPaymentView getCardPayView() {
		return cardPayView;
	}

	public void setPayClickListener(PayClickListener onPayClickListener) {
		this.payClickListener = onPayClickListener;
	}

	public PayWindowView(Context context, List<PayWayInfo> payways,
			PayInfo payInfo) {
		super(context);
		this.context = context;
		this.payways = payways;
		this.payInfo = payInfo;
		payWayViews = new HashMap<String, PaymentBaseView>();
		buildViews();
	}

	/**
	 * 构建支付列表构建
	 */
	private void buildViews() {
		// showTitle, contentLayout and titleLayout come from WindowView; making contentLayout
		// horizontal places the list, the divider and the panels side by side.
		showTitle = false;

		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		setWindowListener(this);
		setTitleText("选择支付方式");

		backButton = new Button(context);
		backButton.setText("<返回");
		backButton.setTextColor(Color.WHITE);
		backButton.setTextSize(14);
		backButton.setBackgroundDrawable(DrawableFactory
				.createStrokedBackground(getContext(), SdkConfig.getInstance()
						.getThemeColor(), 0, Color.WHITE, 1));
		RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		int padding = DisplayUtil.getDip(getContext(), 5);
		backButtonParams.setMargins(padding * 2, 0, 0, 0);
		backButton.setLayoutParams(backButtonParams);
		// The back button's clicks arrive in this class's onClick, which calls super.onClick first
		// so that the base window still handles its own views.
		backButton.setOnClickListener(this);
		backButton.setPadding(padding, padding, padding, padding);//设置界面内容与本身边界的距离
		titleLayout.addView(backButton);

		// 支付方式列表
		PayWayListView payWayGroupView = new PayWayListView(context, payways);
		payWayGroupView.setListener(this);
		contentLayout.addView(payWayGroupView);

		// 分割线
		View lineView = new View(this.getContext());
		LinearLayout.LayoutParams lineViewParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(this.getContext(), 1),
				LinearLayout.LayoutParams.MATCH_PARENT);
		lineView.setLayoutParams(lineViewParams);
		lineView.setBackgroundColor(0xffdfdfdf);
		contentLayout.addView(lineView);

		boolean isFirst = true;
		// Panels are chosen by exact payway key. Keys with no branch, as well as wanyoubi,
		// daijinquan, more_pay_first and more_pay_second, get no panel, so choosing them in the
		// list hides every panel. lt_alipay_wap reuses AlipayView, and lt_appay reuses
		// UpmpPayView.
		for (PayWayInfo paywayInfo : payways) {
			String payway = paywayInfo.getPayway();
			PaymentBaseView payWayView = null;

			if (payway.equals("tenpay")) {
				payWayView = new TenpayView(context, payway, payInfo);
			} else if (payway.equals("alipay")) {
				//支付宝
				payWayView = new AlipayView(context, payway, payInfo);				
			} else if (payway.equals("qrpay")) {
				payWayView = new UsageTipsView(context, payway, payInfo);
			} else if (payway.equals("pp_mobile")) {
				//pp
				payWayView = new PpMobilePayView(context, payway, payInfo);
			} else if (payway.equals("upmp")) {
				//银联
				payWayView = new UpmpPayView(context, payway, payInfo);
			} else if (payway.equals("manualpay")) {
				payWayView = new WebPayView(context, payway, payInfo);
			} else if (payway.equals("card_pay")) {
				cardPayView = new PaywayPaymentView(context, payway, payInfo);
				payWayView = cardPayView;
			} else if (payway.equals("wanyoubi")) {
			} else if (payway.equals("daijinquan")) {
			} else if (payway.equals("more_pay_first")) {
			} else if (payway.equals("more_pay_second")) {
			} else if (payway.equals("wepay")) {
				payWayView = new WepayView(context, payway, payInfo);
			} else if (payway.equals("wxpay")) {
				//微信支付
				payWayView = new WxpayView(context, payway, payInfo);
			} else if (payway.equals("nowwxpay")) {
				payWayView = new NowWxpayView(context, payway, payInfo);
			} else if (payway.equals("nowqqpay")) {
				payWayView = new NowQqpayView(context, payway, payInfo);
			} else if (payway.equals("lt_alipay_wap")) {
				payWayView = new AlipayView(context, payway, payInfo);
			} else if (payway.equals("lt_appay")) {
				payWayView = new UpmpPayView(context, payway, payInfo);
				// lt_appay is the only payway whose panel gets setClickRepeatedly(true).
				payWayView.setClickRepeatedly(true);
			}
			if (payWayView != null) {
				// 默认全不显示
				payWayView.setVisibility(View.GONE);
				payWayView.setPayClickListener(this);
				contentLayout.addView(payWayView);
				payWayViews.put(payway, payWayView);
				// The first payway that gets a panel is the one shown. When the first list entry
				// has no panel, the visible panel therefore belongs to a later entry.
				if (isFirst == true) {
					payWayView.setVisibility(View.VISIBLE);
					isFirst = false;
				}
			}
		}
	}
	/**
	 * 切换支付方式
	 */
	@Override
	public void onPayWaySelected(String payway) {
		// card_pay is refused only when the amount is fixed and isSupportedAmount rejects it. In
		// that case the previous panel stays visible, even though PayWayListView has already
		// marked the card row as selected.
		if (payway.equals("card_pay") && !payInfo.isAmountEditable() && 
				!PaywayPaymentView.isSupportedAmount(payInfo.getAmount())) {
			Toast.makeText(getContext(), 
					"没有和订单金额相同面值的电话卡，请选择其他的支付方式",
					Toast.LENGTH_SHORT).show();
		} else {
			showPayWay(payway);
		}
	}

	/**
	 * 选中支付方式
	 */
	private void showPayWay(String payway) {
		// 隐藏所有支付界面
		for (Map.Entry<String, PaymentBaseView> entry : payWayViews
				.entrySet()) {
			// Hiding every panel first means the result does not depend on which panel was visible
			// before; an unknown payway leaves all panels hidden.
			entry.getValue().setVisibility(View.GONE);
		}

		// 显示选中支付
		if (payWayViews.containsKey(payway)) {
			payWayViews.get(payway).setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 点击功能监听
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == backButton) {
			((Activity) context).finish();
			PayReporter.getInstance(context).onPayCancel();
		}
	}

	@Override
	public void onPayRequest(String payway, int amount, String awardCode) {
		// For card_pay, the key sent onward is replaced by the card panel's getSelectedPayway();
		// every other payway passes through unchanged.
		if (payway.equals("card_pay")) {
			PaywayPaymentView cardPayWayView = (PaywayPaymentView) payWayViews
					.get(payway);
			payway = cardPayWayView.getSelectedPayway();
		}

		// With no PayClickListener set, the request is dropped.
		if (payClickListener != null) {
			payClickListener.onPayRequest(payway, amount, awardCode);
		}
	}

	@Override
	public void onWindowClose() {
		PayReporter.getInstance(context).onPayCancel();
	}
}
