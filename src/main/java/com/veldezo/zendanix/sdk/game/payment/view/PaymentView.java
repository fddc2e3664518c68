/*
 * Builds a title bar with a back button, then a body holding the pay-way list, a divider and one
 * panel for each pay way that createPanel knows. Panels are kept in a map by pay way. At first
 * only the first panel created is visible, and selecting a way hides all panels and shows the
 * matching one. Pay clicks from any panel go through this view to the listener set with
 * setPayClickListener; until one is set they are dropped.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.UiHelper.DrawableFactory;
import com.veldezo.zendanix.sdk.game.payment.PayInfo;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.SdkConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付页面（竖屏或横屏）：PayWindowView 的页面版。标题栏带返回按钮，下面左边是支付方式列表，右边是所选方式的
 * 支付内容。Platform coin (wanyoubi) and voucher (daijinquan) get a panel here, and the pay
 * window sends them on to the payment password page. Phone cards are paid only in PayWindowView,
 * whose card panel the pay window reads, so card_pay gets no panel here.
 */
public class PaymentView extends LinearLayout implements PayClickListener,
		PayWayListView.PayWayListener {
	private Context context;
	private List<PayWayInfo> payways;
	private PayInfo payInfo;
	/**
	 * Keyed by pay-way name. If a pay way appears twice, both panels are added to the layout but
	 * the map keeps only the later one.
	 */
	private Map<String, PaymentBaseView> payWayViews = new HashMap<String, PaymentBaseView>();
	private PayClickListener payClickListener;

	public PaymentView(Context context, List<PayWayInfo> payways, PayInfo payInfo,
			View.OnClickListener backListener) {
		super(context);
		this.context = context;
		this.payways = payways;
		this.payInfo = payInfo;
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		buildTitle(backListener);
		buildBody();
	}

	public void setPayClickListener(PayClickListener onPayClickListener) {
		this.payClickListener = onPayClickListener;
	}

	private void buildTitle(View.OnClickListener backListener) {
		RelativeLayout titleLayout = new RelativeLayout(context);
		// Title bar and back button share the theme colour, so the button shows only its white
		// stroke.
		titleLayout.setBackgroundColor(SdkConfig.getInstance().getThemeColor());
		addView(titleLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
				DisplayUtil.getDip(context, 44)));

		int padding = DisplayUtil.getDip(context, 5);
		Button backButton = new Button(context);
		backButton.setText("<返回");
		backButton.setTextColor(Color.WHITE);
		backButton.setTextSize(14);
		backButton.setPadding(padding, padding, padding, padding);
		backButton.setBackgroundDrawable(DrawableFactory.createStrokedBackground(context,
				SdkConfig.getInstance().getThemeColor(), 0, Color.WHITE, 1));
		backButton.setOnClickListener(backListener);
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The left margin is twice the padding, 10dp.
		backParams.setMargins(padding * 2, 0, 0, 0);
		titleLayout.addView(backButton, backParams);

		TextView titleView = new TextView(context);
		titleView.setText("选择支付方式");
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(18);
		titleView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.addView(titleView, titleParams);
	}

	private void buildBody() {
		LinearLayout bodyLayout = new LinearLayout(context);
		bodyLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Height 0 with weight 1 gives the body all the height left under the 44dp title.
		addView(bodyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		PayWayListView payWayListView = new PayWayListView(context, payways);
		payWayListView.setListener(this);
		bodyLayout.addView(payWayListView);

		View lineView = new View(context);
		lineView.setLayoutParams(new LayoutParams(DisplayUtil.getDip(context, 1),
				LayoutParams.MATCH_PARENT));
		lineView.setBackgroundColor(0xffdfdfdf);
		bodyLayout.addView(lineView);

		// isFirst flips only when a panel is made. If the first way has no panel, such as
		// card_pay, the next way that has one is the one shown.
		boolean isFirst = true;
		for (PayWayInfo paywayInfo : payways) {
			String payway = paywayInfo.getPayway();
			PaymentBaseView payWayView = createPanel(payway);
			if (payWayView != null) {
				payWayView.setVisibility(isFirst ? View.VISIBLE : View.GONE);
				isFirst = false;
				// Panels report to this view, and onPayRequest passes the request on.
				payWayView.setPayClickListener(this);
				bodyLayout.addView(payWayView);
				payWayViews.put(payway, payWayView);
			}
		}
	}

	/**
	 * The panel of a pay way, as PayWindowView builds them; null for a way with no panel.
	 */
	private PaymentBaseView createPanel(String payway) {
		// Checks run in this order, and some ways share a panel class: lt_alipay_wap uses
		// AlipayView, and lt_appay uses UpmpPayView with setClickRepeatedly(true).
		if (payway.equals("tenpay")) {
			return new TenpayView(context, payway, payInfo);
		} else if (payway.equals("alipay") || payway.equals("lt_alipay_wap")) {
			return new AlipayView(context, payway, payInfo);
		} else if (payway.equals("qrpay")) {
			return new UsageTipsView(context, payway, payInfo);
		} else if (payway.equals("pp_mobile")) {
			return new PpMobilePayView(context, payway, payInfo);
		} else if (payway.equals("upmp")) {
			return new UpmpPayView(context, payway, payInfo);
		} else if (payway.equals("lt_appay")) {
			PaymentBaseView view = new UpmpPayView(context, payway, payInfo);
			view.setClickRepeatedly(true);
			return view;
		} else if (payway.equals("manualpay")) {
			return new WebPayView(context, payway, payInfo);
		} else if (payway.equals("wepay")) {
			return new WepayView(context, payway, payInfo);
		} else if (payway.equals("wxpay")) {
			return new WxpayView(context, payway, payInfo);
		} else if (payway.equals("nowwxpay")) {
			return new NowWxpayView(context, payway, payInfo);
		} else if (payway.equals("nowqqpay")) {
			return new NowQqpayView(context, payway, payInfo);
		} else if (payway.equals("wanyoubi") || payway.equals("daijinquan")) {
			// 平台币、代金券：订单信息（代金券另有编号栏）和支付按钮，密码在下一页输入
			PaymentBaseView view = new PaymentBaseView(context, payway, payInfo.getAmount());
			// Built directly on the base view with no amount group, so the order amount cannot be
			// changed on these two panels.
			view.initScrollContent();
			view.addPayInfo(payInfo);
			if (payway.equals("daijinquan")) {
				view.addExtraCodeEdit("请输入代金券编号");
			}
			view.addPayButton();
			return view;
		}
		return null;
	}

	@Override
	public void onPayWaySelected(String payway) {
		// Hiding everything first leaves at most one panel visible. A selected way with no panel
		// leaves the right side empty.
		for (Map.Entry<String, PaymentBaseView> entry : payWayViews.entrySet()) {
			entry.getValue().setVisibility(View.GONE);
		}
		if (payWayViews.containsKey(payway)) {
			payWayViews.get(payway).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPayRequest(String payway, int amount, String awardCode) {
		// With no listener set, the request is dropped without notice.
		if (payClickListener != null) {
			payClickListener.onPayRequest(payway, amount, awardCode);
		}
	}
}
