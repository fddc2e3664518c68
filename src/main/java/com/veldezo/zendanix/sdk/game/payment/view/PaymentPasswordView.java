/*
 * Shows a screen that asks for the payment password and submits a payment request with it. The
 * title bar with a close button is built first, then the body with the password field, a confirm
 * button and a help link; the footer stays empty. On confirm, a non-empty password is posted
 * together with order parameters from PayInfo. The response code then decides whether
 * PayResultListener receives 1, receives 0, or only a toast is shown. setFinishListener and
 * setPayResultListener must both be called before the user can close the screen or a response
 * arrives, because both callbacks are invoked without a null check.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.view.BaseView;
import com.veldezo.zendanix.sdk.view.widget.PayButton;
import com.veldezo.zendanix.sdk.net.NetworkTask;
import com.veldezo.zendanix.sdk.net.TaskCallback;
import com.veldezo.zendanix.sdk.app.helper.PayDialogHelper;
import com.veldezo.zendanix.sdk.game.GameConfig;
import com.veldezo.zendanix.sdk.game.ScreenHelper;
import com.veldezo.zendanix.sdk.game.listener.FinishListener;
import com.veldezo.zendanix.sdk.game.activity.OtherActivity;
import com.veldezo.zendanix.sdk.game.activity.widget.PasswordInputView;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.payment.PayInfo;
import com.veldezo.zendanix.sdk.game.payment.request.PayPasswordRequest;
import com.veldezo.zendanix.sdk.game.payment.model.CoinResult;
import com.veldezo.zendanix.sdk.resource.ResourceUtil;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.StringUtils;

import java.util.HashMap;

/**
 * 验证支付密码
 */
public class PaymentPasswordView extends BaseView implements View.OnClickListener {

	private Context mContext;

	private ImageView closeView;// 关闭View

	private TextView payPasswordHelpView;// 什么是支付密码的Tip

	private PasswordInputView passwordInput;

	private PayInfo payInfo;

	private FinishListener finishListener;

	private PayButton payButton;
	private PayResultListener payResultListener;

	/**
	 * When empty, the request is a plain order payment and the returned coin balance is saved;
	 * when set, it is sent as voucher_order_id with a different request type and the balance is
	 * not saved.
	 */
	private String voucherOrderId;

	/**
	 * 关闭回调
	 */
	public void setFinishListener(FinishListener listener) {
		this.finishListener = listener;
	}

	public void setPayResultListener(PayResultListener payResult) {
		payResultListener = payResult;
	}

	public PaymentPasswordView(Context context, PayInfo payInfo,
			String voucherOrderId) {
		super(context);
		mContext = context;
		this.payInfo = payInfo;
		this.voucherOrderId = voucherOrderId;
		init(context);

	}

	@Override
	protected void init(Context context) {
		setBackgroundColor(0xFFF2F2F2);
		buildTitle(context);
		// The body is added after the title, and its 40dp top margin matches the 40dp title height
		// so it starts directly below the title bar.
		buildFooter(context);
		buildBody(context);
	}

	@Override
	protected void buildTitle(Context context) {
		RelativeLayout titleLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 40));
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.setBackgroundColor(0xFFED751A);
		addView(titleLayout, titleLayoutParams);

		TextView titleView = new TextView(context);
		RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		titleView.setGravity(Gravity.CENTER);
		titleView.setText("验证支付密码");
		titleView.setTextSize(18);
		titleView.setTextColor(Color.WHITE);
		titleLayout.addView(titleView, titleViewParams);

		// 关闭按钮
		closeView = new ImageView(context);
		closeView.setImageDrawable(ResourceUtil.getBitmapDrawable("close_4.png"));
		RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(
				DisplayUtil.getDip(context, 30), DisplayUtil.getDip(context, 30));
		closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeViewParams.setMargins(0, 0, DisplayUtil.getDip(context, 12), 0);
		closeView.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8));
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Called with no null check, so setFinishListener must have been called before the
				// close button can be tapped.
				finishListener.onFinish();
			}
		});
		titleLayout.addView(closeView, closeViewParams);
	}

	@Override
	protected void buildBody(final Context context) {
		LinearLayout bodyLayout = new LinearLayout(context);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		RelativeLayout.LayoutParams bodyLayoutParams;
		// In full screen the body fills the parent; otherwise it is fixed at 232dp tall.
		if (ScreenHelper.getSdkManager(context).isFullScreen()) {
			bodyLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
		} else {
			bodyLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					DisplayUtil.getDip(context, 232));
		}
		bodyLayoutParams.setMargins(0, DisplayUtil.getDip(context, 40), 0, 0);
		bodyLayout.setBackgroundColor(0xFFF2F2F2);
		addView(bodyLayout, bodyLayoutParams);

		TextView tipsView = new TextView(context);
		LinearLayout.LayoutParams tipsViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		// This weight and the help link's equal weight split the spare height between the space
		// above the field and the space below the button.
		tipsViewParams.weight = 1;
		tipsView.setPadding(0, DisplayUtil.getDip(context, 20), 0, 0);
		tipsView.setText("请输入支付密码");
		tipsView.setTextSize(14);
		tipsView.setTextColor(0xFF333333);
		tipsView.setGravity(Gravity.CENTER);
		bodyLayout.addView(tipsView, tipsViewParams);

		// 初始化支付密码编辑框
		passwordInput = new PasswordInputView(context, "password.png",
				DisplayUtil.getDip(context, 18));
		LinearLayout.LayoutParams payPasswordEditLayoutParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 240), DisplayUtil.getDip(context, 30));
		passwordInput.getEditText().setHint("输入6-20位数字或字母组成的密码");
		passwordInput.getEditText().setHintTextColor(0xFFBFBFBF);
		passwordInput.getEditText().setTextColor(0xFF646464);
		passwordInput.getEditText().setTextSize(12);
		// Typed characters are masked; the hint asks for 6-20 characters, but only emptiness is
		// checked before sending.
		passwordInput.getEditText().setInputType(
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);

		bodyLayout.addView(passwordInput, payPasswordEditLayoutParams);

		payButton = new PayButton(context);
		LinearLayout.LayoutParams payButtonParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 240), DisplayUtil.getDip(context, 26));
		payButtonParams.setMargins(0, DisplayUtil.getDip(context, 24), 0, 0);
		payButton.setText("确认支付");
		payButton.setTextSize(12);
		payButton.setTextColor(Color.WHITE);
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String payPassword = passwordInput.getEditText().getText()
						.toString();
				// An empty password shows a toast and returns without creating a request or
				// dialog.
				if (StringUtils.isEmpty(payPassword)) {
					Toast.makeText(getContext(), "密码不能为空", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				NetworkTask<CoinResult> request = new NetworkTask<CoinResult>(
						mContext, new PayPasswordRequest(),
						new TaskCallback<CoinResult>() {
							@Override
							public void onSuccess(CoinResult result) {
								// Code "0" is success: for non-voucher payments the coin balance
								// in the response is stored for the current user, then the
								// listener receives 1.
								if ("0".equals(result.getCode())) {
									if (StringUtils.isEmpty(voucherOrderId)) {
										ScreenHelper.getSdkManager(mContext)
												.getUserManager()
												.saveResultCoin(result.getResultCoin());
									}
									payResultListener.onPayResult(1);
								} else if ("P_025".equals(result.getCode())) {
									Toast.makeText(getContext(),
											result.getMessage(), Toast.LENGTH_SHORT)
											.show();
								} else {
									// Any other code reports 0 to the listener.
									payResultListener.onPayResult(0);
								}
							}

							@Override
							public void onFailure(int errorCode, String errorMessage) {
								// A failed request only shows the message; the result listener is
								// not called.
								Toast.makeText(getContext(), errorMessage,
										Toast.LENGTH_SHORT).show();
							}
						});
				// The dialog and the task are linked to each other, and the dialog is made
				// non-cancelable so it cannot be dismissed by a back press or outside touch.
				LoadingDialog dialog = LoadingDialog.create(mContext);
				dialog.setContent("加载中...");
				dialog.setTask(request);
				dialog.setCancelable(false);
				request.setLoadingDialog(dialog);
				HashMap<String, String> map;
				// Both branches build the same parameters from the current user and PayInfo except
				// for the request type string; the voucher branch also adds the voucher order id.
				if (StringUtils.isEmpty(voucherOrderId)) {
					map = PayDialogHelper.buildPayParams(context,
							ScreenHelper.getSdkManager(context).getUserManager()
									.getCoreUser(), "59",
							GameConfig.appId, "", payInfo.getTotalFee() + "",
							payInfo.getCpOrderId(), payInfo.getChannelId() + "");
				} else {
					map = PayDialogHelper.buildPayParams(context,
							ScreenHelper.getSdkManager(context).getUserManager()
									.getCoreUser(), "64",
							GameConfig.appId, "", payInfo.getTotalFee() + "",
							payInfo.getCpOrderId(), payInfo.getChannelId() + "");
					map.put("voucher_order_id", voucherOrderId);
				}
				// The password is added after the shared parameters, and the whole map is encoded
				// before it is posted.
				map.put("wjy_pwd", payPassword);
				request.execute("https://pay.sdk.example/recharge_api/get_order_id",
						StringUtils.encodeParams(map));
			}
		});
		bodyLayout.addView(payButton, payButtonParams);

		// 什么是支付密码View
		payPasswordHelpView = new TextView(context);
		LinearLayout.LayoutParams howViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		howViewParams.weight = 1;
		howViewParams.setMargins(0, DisplayUtil.getDip(context, 10), 0, 0);
		payPasswordHelpView.setText(Html.fromHtml("<u>什么是支付密码</u>"));
		payPasswordHelpView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		payPasswordHelpView.setTextSize(10);
		payPasswordHelpView.setTextColor(0xFFED741E);
		payPasswordHelpView.setOnClickListener(this);
		bodyLayout.addView(payPasswordHelpView, howViewParams);
	}

	@Override
	protected void buildFooter(Context context) {
	}

	@Override
	public void onClick(View v) {
		// Only the help link is handled; it opens OtherActivity with the type extra set to
		// statement_of_paymentview.
		if (v == payPasswordHelpView) {
			Intent intent = new Intent(mContext, OtherActivity.class);
			intent.putExtra("type", "statement_of_paymentview");
			mContext.startActivity(intent);
		}
	}

	public PayButton getPayButton() {
		return payButton;
	}

	/**
	 * Receives 1 after a successful payment and 0 when the server returns any code other than 0 or
	 * P_025.
	 */
	public interface PayResultListener {

		/**
		 * 支付结果回调
		 * 
		 * @param result
		 *            支付结果
		 */
		public void onPayResult(int result);
	}
}
