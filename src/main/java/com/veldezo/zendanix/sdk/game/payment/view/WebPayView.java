/*
 * Builds a web-based payment screen on PaymentBaseView. It adds, in order, the payment info, a
 * group of preset amounts, a pay button and a web page that does not respond to touch.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.game.payment.PayInfo;

public class WebPayView extends PaymentBaseView implements
		View.OnClickListener {

	/**
	 * Two rows of four preset amounts, passed to addAmountGroup together with the payment's amount
	 * setting.
	 */
	int[][] presetAmounts = {
			{
				100, 200, 300, 500
			}, {
				1000, 2000, 3000, 5000
			}
	};

	public WebPayView(Context context, String payway, PayInfo payInfo) {
		super(context, payway, payInfo.getAmount());

		initScrollContent();

		addPayInfo(payInfo);
		addAmountGroup(presetAmounts, payInfo.getAmountSetting());
		addPayButton();
		this.addWebView();
	}

	private void addWebView() {
		WebView webView = new NoTouchWebView(getContext());
		LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		webView.setLayoutParams(webViewParams);
		webView.loadUrl("http://www.vendor.example/service/bank/pay");
		contentLayout.addView(webView);
	}

	/**
	 * WebView that ignores touch input.
	 */
	class NoTouchWebView extends WebView {

		public NoTouchWebView(Context context) {
			super(context);
		}

		/**
		 * Returning false means this web view never consumes a touch, so its page can be seen but
		 * not tapped or scrolled by touch.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return false;
		}

	}

}
