/*
 * Shows a full payment order page with three parts: an orange title bar with back and close
 * buttons, a web page in the middle, and a footer with the logo, the goods name and a button that
 * creates the order. init builds the title, then the footer, then the content. The content's
 * margins keep the web page between the 40 dp title and the 70 dp footer. Tapping the footer
 * button requests an order id from the server. On success, a PayOrderDetailView is laid over the
 * whole page and later removed again through its finish callback, which calls hideOrderView. The
 * back and close buttons go to the listener the caller passes in, while the create button is
 * handled here.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.BaseLayout;
import com.veldezo.zendanix.sdk.base.widget.LoadingDialog;
import com.veldezo.zendanix.sdk.game.SdkConfig;
import com.veldezo.zendanix.sdk.game.ScreenHelper;
import com.veldezo.zendanix.sdk.game.callback.FinishCallback;
import com.veldezo.zendanix.sdk.game.payment.PayInfo;
import com.veldezo.zendanix.sdk.game.payment.model.OrderIdResult;
import com.veldezo.zendanix.sdk.game.payment.parser.OrderIdParser;
import com.veldezo.zendanix.sdk.app.helper.PayDialogHelper;
import com.veldezo.zendanix.sdk.http.HttpCallback;
import com.veldezo.zendanix.sdk.http.HttpTask;
import com.veldezo.zendanix.sdk.resource.ResourceUtil;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtils;

public class PayOrderView extends BaseLayout implements View.OnClickListener {
	private Context context;
	/**
	 * This listener comes from the caller and receives taps on the back and close buttons; this
	 * view does not decide what those buttons do.
	 */
	private View.OnClickListener clickListener;
	private PayInfo payInfo;

	private ImageView closeView;
	private ImageView goBackView;
	private WebView webView;
	private LinearLayout okLayout;
	private TextView okView;
	
	/**
	 * The detail view shown on top after a successful order request; it is null while none is
	 * displayed.
	 */
	private PayOrderDetailView orderView;
	
	public PayOrderView(Context context, PayInfo payInfo, View.OnClickListener listener) {
		super(context);

		this.context = context;
		this.payInfo = payInfo;
		this.clickListener = listener;

		// Called only after the fields are assigned, because initTitle wires clickListener and
		// initFooter reads payInfo for the goods name.
		init(context);
	}

	@Override
	protected void init(Context context) {
		// A light gray page background, which shows around the web page and above the white footer
		// strip.
		this.setBackgroundColor(0xfff2f2f2);
		initTitle(context);
		initFooter(context);
		initContent(context);
	}
	
	@Override
	protected void initTitle(Context context){
		RelativeLayout tittleLayout;
		RelativeLayout.LayoutParams tittleLayoutParams;
		tittleLayout = new RelativeLayout(context);
		tittleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 40));
		tittleLayout.setGravity(Gravity.CENTER_VERTICAL);
		tittleLayout.setBackgroundColor(0xffed751a);
		addView(tittleLayout, tittleLayoutParams);
		
		TextView userView;
		RelativeLayout.LayoutParams userViewParams;
		
		userView = new TextView(context);
		userViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		userView.setGravity(Gravity.CENTER);
		userView.setText("支付订单");
		userView.setTextSize(18);
		userView.setTextColor(0xffffffff);
		tittleLayout.addView(userView, userViewParams);
		
		goBackView = new ImageView(context);
		goBackView.setImageDrawable(ResourceUtil.getBitmapDrawable("go_back2.png"));

		RelativeLayout.LayoutParams goBackViewParams = new RelativeLayout.LayoutParams (DisplayUtil.getDip(context, 30),
				DisplayUtil.getDip(context, 30));
		goBackViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		goBackViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		goBackViewParams.setMargins(DisplayUtil.getDip(context, 12), 0, 0, 0);
		goBackView.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
		// Both title buttons go to the same external listener, which receives the tapped view as
		// its argument.
		goBackView.setOnClickListener(this.clickListener);
		tittleLayout.addView(goBackView, goBackViewParams);
		
		closeView = new ImageView(context);
		closeView.setImageDrawable(ResourceUtil.getBitmapDrawable("close_4.png"));

		RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams (DisplayUtil.getDip(context, 30),
				DisplayUtil.getDip(context, 30));
		closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 12), 0);
		closeView.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
		closeView.setOnClickListener(this.clickListener);
		tittleLayout.addView(closeView, closeViewParams);
	}

	@Override
	protected void initContent(Context context) {
		RelativeLayout.LayoutParams mWebViewLp;
		
		webView = new WebView(context);
		mWebViewLp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The 54 dp top margin clears the 40 dp title bar, and the 74 dp bottom margin clears the
		// 70 dp footer, leaving gaps of 14 dp and 4 dp.
		mWebViewLp.setMargins(DisplayUtil.getDip(context, 22), DisplayUtil.getDip(context, 54)
				, DisplayUtil.getDip(context, 22), DisplayUtil.getDip(context, 74));
		webView.setLayoutParams(mWebViewLp);
		webView.loadUrl("http://www.vendor.example/service/bank/pay");
		addView(webView);
	}
	
	@Override
	protected void initFooter(Context context) {
		RelativeLayout.LayoutParams footLayoutParams;
		RelativeLayout.LayoutParams whiteBackgroundViewParams;
		RelativeLayout.LayoutParams logoViewParams;
		RelativeLayout.LayoutParams goodsNameViewParams;
		LinearLayout.LayoutParams okViewParams;
		RelativeLayout.LayoutParams okLayoutParams;
		
		RelativeLayout footLayout = new RelativeLayout(context);
		// The footer is 70 dp tall, but its white strip is only 58 dp, so the top 12 dp shows the
		// gray page background.
		footLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context,70));
		footLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		this.addView(footLayout, footLayoutParams);
		
		TextView whiteBackgroundView = new TextView(context);
		whiteBackgroundViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,DisplayUtil.getDip(context, 58));
		whiteBackgroundViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		whiteBackgroundView.setBackgroundColor(0xfffdfdfe);
		footLayout.addView(whiteBackgroundView, whiteBackgroundViewParams);
		
		ImageView logoView = new ImageView(context);
		logoView.setImageDrawable(ResourceUtil.getBitmapDrawable("logo_icon.png"));
		logoViewParams = new RelativeLayout.LayoutParams (DisplayUtil.getDip(context,54), DisplayUtil.getDip(context,54));
		logoViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		if(ScreenHelper.getInstance(context).isLandscape()) {
			// The logo's left margin plus its 54 dp width plus its right margin sets where the
			// goods name starts: 22 + 54 + 20 = 96 in landscape and 12 + 54 + 10 = 76 in portrait,
			// matching the name margins below.
			logoViewParams.setMargins(DisplayUtil.getDip(context,22), 0, DisplayUtil.getDip(context,20), DisplayUtil.getDip(context, 12));
		} else {
			logoViewParams.setMargins(DisplayUtil.getDip(context,12), 0, DisplayUtil.getDip(context,10), DisplayUtil.getDip(context, 12));
		}
		
		footLayout.addView(logoView, logoViewParams);
		
		TextView goodsNameView = new TextView(context);
		// This view has the same 58 dp height and bottom alignment as the white strip, so its
		// vertically centered text sits in the middle of that strip.
		goodsNameViewParams = new RelativeLayout.LayoutParams (LayoutParams.WRAP_CONTENT,
				DisplayUtil.getDip(context,58));
		goodsNameViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		if(ScreenHelper.getInstance(context).isLandscape()) {
			goodsNameViewParams.setMargins(DisplayUtil.getDip(context,96), 0, 0, 0);
		} else {
			goodsNameViewParams.setMargins(DisplayUtil.getDip(context,76), 0, 0, 0);
		}
		
		goodsNameView.setGravity(Gravity.CENTER_VERTICAL);
		goodsNameView.setText("购买商品 : "+payInfo.getGoodsName());
		goodsNameView.setTextSize(14);
		goodsNameView.setTextColor(0xff343434);
		footLayout.addView(goodsNameView, goodsNameViewParams);
		
		okLayout = new LinearLayout(context);
		okLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		// The button is 200 dp wide in landscape and 140 dp in portrait, and it is aligned to the
		// bottom right corner.
		if(ScreenHelper.getInstance(context).isLandscape()) {
			okLayoutParams = new RelativeLayout.LayoutParams (DisplayUtil.getDip(context,200),
					DisplayUtil.getDip(context, 34));
		} else {
			okLayoutParams = new RelativeLayout.LayoutParams (DisplayUtil.getDip(context,140),
					DisplayUtil.getDip(context, 34));
		}
		
		okLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		okLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		okLayoutParams.setMargins(0, 0, DisplayUtil.getDip(context,20), DisplayUtil.getDip(context, 12));
		okLayout.setBackgroundDrawable(ResourceUtil.getNinePatchDrawable("zendanix_orange_press.9.png"));
		// Only this button routes to this class's onClick; the title buttons use the caller's
		// listener.
		okLayout.setOnClickListener(this);
		footLayout.addView(okLayout, okLayoutParams);
		
		okView = new TextView(context);
		// A zero width with weight 1 makes the label fill the whole button, so its centered text
		// sits in the middle.
		okViewParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		okView.setGravity(Gravity.CENTER);
		okView.setText("创建支付订单");
		okView.setTextSize(12);
		okView.setTextColor(0xffffffff);
		okLayout.addView(okView, okViewParams);
	}
	
	@Override
	public void onClick(View v) {
		// Taps from any other view are ignored.
		if (v == okLayout) {
			// The task is given a loading dialog and an OrderIdParser, which turns the response
			// into the OrderIdResult handed to the callback.
			HttpTask<OrderIdResult> request = new HttpTask<OrderIdResult>(context,
					new LoadingDialog(context), new OrderIdParser(), new HttpCallback<OrderIdResult>() {

						@Override
						public void onSuccess(OrderIdResult result) {
							// A code of "0" counts as success. Any other code shows the server's
							// message as a toast and leaves the page unchanged.
							if ("0".equals(result.getCode())) {
								orderView = new PayOrderDetailView(context, result.getOrderId(),
										payInfo);

								orderView.setFinishCallback(new FinishCallback() {

									@Override
									public void onFinish() {
										hideOrderView();
									}

								});

								// The detail view is added last and fills both directions, so it
								// is drawn over the title, the web page and the footer.
								RelativeLayout.LayoutParams supplementInfoViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
								addView(orderView, supplementInfoViewParams);
							} else {
								ScreenHelper.showToast(context, result.getMessage());
							}
						}

						@Override
						public void onFailure(int errorCode, String errorMessage) {
							ScreenHelper.showToast(context, errorMessage);
						}

					});

			// The order parameters come from the current core user, the channel id, the amount,
			// and the game's order id and extra data. All of them are turned into strings and
			// encoded before sending.
			request.execute(
					"http://pay.vendor.example/recharge_api/get_order_id",
					StringUtils.encode(PayDialogHelper.buildOrderParams(context,ScreenHelper.getInstance(context).getUserInfo().getCoreUser(),
							"15", SdkConfig.channelId, "", "" + payInfo.getAmount(), payInfo.getCpOrderId(), "" + payInfo.getOrderExtra()))
					);
		}

	}

	/**
	 * 隐藏订单
	 */
	private void hideOrderView() {
		// The null check makes repeated calls harmless, and clearing the field lets the next
		// successful request create a fresh detail view.
		if (orderView != null) {
			orderView.setVisibility(View.GONE);
			removeView(orderView);
			orderView = null;
		}
	}
}
