/*
 * Builds the card payment screen: it lists the payways whose card amounts fit the order, holds one
 * CardInfoView per payway, and shows only the card matching the NavBar selection. Three static
 * tables hold the accepted amounts per payway and drive both which payways are offered and
 * isSupportedAmount. Construction follows the base-class order, filling the scroll content before
 * the reminder text while the pay button sits outside the scroll area.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.game.payment.PayInfo;

import java.util.HashMap;
import java.util.Map;

public class PaywayPaymentView extends PaymentBaseView implements NavBar.NavListener {
	/**
	 * Accepted card amounts per payway, in rows; a fee matches a payway when any row contains it.
	 */
	private static int[][] amountsMobile = { { 10, 20, 30, 50 },
			{ 100, 300, 500, 1000 } };
	private static int[][] amountsUnicom = { { 50, 100 } };
	private static int[][] amountsTelecom = { { 20, 30, 50 }, { 100, 300, 500 } };

	String info = "<strong><font color=\"#000000\">温馨提示：</font></strong><br/>"
			+ "1、为了避免充值不到账，目前只能使用与充值订单金额相同的话费卡进行支付，请您谅解；<br/>"
			+ "2、如果您的充值卡和订单金额不一致，可以先通过示例手游平台（点击下载）将话费卡充值到万游币，"
			+ "再选择使用万游币支付。剩余的万游币可以随时在示例平台各网游上充值使用。";
	/**
	 * Empty until a card view is created, and stays empty when no payway accepts the fee.
	 */
	private String selectedPayway = "";

	Map<String, CardInfoView> cardViews = new HashMap<String, CardInfoView>();

	public PaywayPaymentView(Context context, String payway, PayInfo payInfo) {
		super(context, payway, payInfo.getTotalFee());
		// initScrollContent must come first because addPayInfo, addPayways and addReminderView all
		// add to its content layout.
		initScrollContent();
		addPayInfo(payInfo);
		addPayButton();
		addPayways(totalFee, payInfo.isRevisable());
		addReminderView(info);
	}

	public String getSelectedPayway() {
		return selectedPayway;
	}

	private void addPayways(int totalFee, boolean revisable) {
		LinearLayout baseLayout = new LinearLayout(getContext());
		LayoutParams baseParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		baseLayout.setLayoutParams(baseParams);
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(baseLayout);

		Map<String, String> paywayMap = buildPaywayMap(totalFee, revisable);
		NavBar payNavView = new NavBar(getContext(), paywayMap);
		payNavView.setNavListener(this);
		baseLayout.addView(payNavView);

		// HashMap iteration order is unspecified, so which payway is shown first does not follow
		// the put order in buildPaywayMap.
		boolean firstShown = false;
		for (Map.Entry<String, String> entry : paywayMap.entrySet()) {
			CardInfoView baseCardView = null;
			if (entry.getKey().equals("china_mobile")) {

				baseCardView = new CardInfoView(getContext(), totalFee, entry.getKey(),
						revisable, amountsMobile);
			} else if (entry.getKey().equals("china_unicom")) {
				baseCardView = new CardInfoView(getContext(), totalFee, entry.getKey(),
						revisable, amountsUnicom);
			} else if (entry.getKey().equals("china_telecom")) {
				baseCardView = new CardInfoView(getContext(), totalFee, entry.getKey(),
						revisable, amountsTelecom);
			}
			if (baseCardView != null) {
				// Every card starts hidden; only the first one iterated is made visible and
				// recorded as selected.
				baseCardView.setVisibility(View.GONE);
				cardViews.put(entry.getKey(), baseCardView);
				baseLayout.addView(baseCardView);
				if (!firstShown) {
					baseCardView.setVisibility(View.VISIBLE);
					selectedPayway = entry.getKey();
					firstShown = true;
				}
				// Group views exist only for revisable orders; registering this view lets a picked
				// amount replace the amount sent on pay.
				if (baseCardView.getGroupView() != null) {
					baseCardView.getGroupView().setAmountChangeListener(this);
				}
			}
		}
	}

	@Override
	public void onNavSelected(String payway) {
		for (Map.Entry<String, CardInfoView> entry : cardViews.entrySet()) {
			entry.getValue().setVisibility(View.GONE);
		}
		// An unknown payway hides every card but is still recorded as selected.
		if (cardViews.containsKey(payway)) {
			cardViews.get(payway).setVisibility(View.VISIBLE);
		}
		selectedPayway = payway;
	}

	private Map<String, String> buildPaywayMap(int totalFee, boolean revisable) {
		Map<String, String> paywayMap = new HashMap<String, String>();
		// A revisable order offers all three payways; otherwise a payway is offered only if its
		// table holds the exact fee. A fee of 20 offers china_mobile and china_telecom, 10 only
		// china_mobile, and 40 none, leaving the map empty.
		if (revisable) {
			paywayMap.put("china_telecom", "中国电信");
			paywayMap.put("china_unicom", "中国联通");
			paywayMap.put("china_mobile", "中国移动");
		} else {
			for (int[] amounts : amountsMobile) {
				for (int amount : amounts) {
					if (amount == totalFee) {
						paywayMap.put("china_mobile", "中国移动");
						// The break leaves only the inner row loop, so later rows are still
						// scanned, which does no harm because a repeated put with the same key
						// just overwrites.
						break;
					}
				}
			}
			for (int[] amounts : amountsUnicom) {
				for (int amount : amounts) {
					if (amount == totalFee) {
						paywayMap.put("china_unicom", "中国联通");
						break;
					}
				}
			}
			for (int[] amounts : amountsTelecom) {
				for (int amount : amounts) {
					if (amount == totalFee) {
						paywayMap.put("china_telecom", "中国电信");
						break;
					}
				}
			}
		}
		return paywayMap;
	}

	/**
	 * 是否支持的充值金额。
	 */
	public static boolean isSupportedAmount(int totalFee) {
		// Returns true when any table holds the fee, for example 300 (mobile and telecom tables)
		// or 100 (all three), and false for 40.
		for (int[] amounts : amountsMobile) {
			for (int amount : amounts) {
				if (amount == totalFee) {
					return true;
				}
			}
		}
		for (int[] amounts : amountsUnicom) {
			for (int amount : amounts) {
				if (amount == totalFee) {
					return true;
				}
			}
		}
		for (int[] amounts : amountsTelecom) {
			for (int amount : amounts) {
				if (amount == totalFee) {
					return true;
				}
			}
		}
		return false;
	}

	public CardInfoView getCardView(String payway) {
		// Null for a payway without a card view, including payways not offered for this fee.
		return cardViews.get(payway);
	}

}
