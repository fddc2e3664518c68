/*
 * Shows a loading screen while a payment session starts. onCreate copies order fields from the
 * launching intent's extras into the static PayParams, builds the views and starts InitApp with
 * this activity as its ReceiveData callback. Replies come back through onCommand: a NextCommand
 * leads to a "home" PaymentRequest, and the PaymentRequest reply may pass an update list to
 * PluginManager before PaymethodDistribution is started by reflection. Errors, failures, cancel
 * and the back key all end the session through PaymentSession.exit. Resources and theme are built
 * once, wrapped by PluginManager, and cached in fields.
 */
package cn.alrovan.pppayment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrovan.control.InitApp;
import cn.alrovan.net.ReceiveData;
import cn.alrovan.net.RequestSender;
import cn.alrovan.pppayment.global.PayParams;
import cn.alrovan.protocol.Cmd;
import cn.alrovan.protocol.NextCommand;
import cn.alrovan.protocol.PaymentRequest;
import cn.alrovan.utils.AppUtils;
import cn.alrovan.utils.Logger;

import com.example.ZendanixTjLib.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

public class WaitingActivity extends Activity implements ReceiveData {
	private static final String TAG = "WaitingActivity";
	public static final boolean DEBUG = false;

	private ImageView loadingView;
	private TextView titleView;

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity, so
	 * destroying an older instance does not clear a newer one.
	 */
	private static WaitingActivity instance;
	/**
	 * Set only after the reflective call returns without throwing, so distribution runs at most
	 * once per activity.
	 */
	private boolean paymentStarted = false;
	/**
	 * Bound to the main looper, so sendMessage may be called from any thread and the message is
	 * still handled on the UI thread.
	 */
	private Handler handler = new UiHandler(this,
			Looper.getMainLooper());
	private Resources resources;
	private Theme theme;
	private Integer themeResId;

	public static WaitingActivity getInstance() {
		return instance;
	}

	/**
	 * Exceptions from PluginManager.prepare are swallowed so the distribution is still attempted.
	 */
	final void startDistribution() {
		if (paymentStarted || isFinishing())
			return;

		try{
			PluginManager.prepare(this);
		}catch(Exception e){

		}
		try {
			// The distribution class is loaded by name and started through reflection.
			Class<?> distributionClass = getClassLoader().loadClass(
					"cn.alrovan.pppayment.PaymethodDistribution");
			Constructor<?> constructor = distributionClass
					.getConstructor(Context.class);
			Object distribution = constructor
					.newInstance(this);
			Method method = distributionClass.getDeclaredMethod("distribution");
			method.invoke(distribution);

			this.paymentStarted = true;
		} catch (Exception e) {
			// Any failure, whether the class is missing, the constructor is absent or the invoked
			// method throws, logs the same text and exits the session, leaving paymentStarted
			// false.
			Logger.e("","ClassNotFoundException");
			PaymentSession.exit(this);
		}
	}

	private void applyTheme() {
		// On the first call the new theme copies the base context's theme, and the style is
		// applied with force true. Later calls apply over the existing theme with force false, so
		// attributes that are already set are kept.
		boolean create = theme == null;
		if (create) {
			theme = getResources().newTheme();
			Theme old = getBaseContext().getTheme();
			if (old != null) {
				theme.setTo(old);
			}
		}
		// themeResId must already be set, which getTheme does; a null Integer would throw on
		// unboxing here.
		theme.applyStyle(this.themeResId, create);
	}

	protected void initViews() {
		this.setContentView(R.layout.demo_zendanix_main);
		// loadingView is kept only when the found view is an ImageView; otherwise it stays null
		// and onStop and onWindowFocusChanged skip the animation.
		final View animView = findViewById(R.dimen.wepay_content_width);
		if (animView instanceof ImageView) {
			this.loadingView = (ImageView) animView;
		}

		this.titleView = findViewById(R.dimen.wepay_dialog_width);

		int bgColor = WindowStyler.getBackgroundColor();
		// A value of 0 means no colour was configured, so the layout's own background is left
		// unchanged.
		if (bgColor != 0) {
			View bg = findViewById(R.dimen.wepay_content_height);

			if (bg != null) {
				bg.setBackgroundColor(bgColor);
			}
		}

		final Bitmap title = WindowStyler.getTitleImage();
		if (title != null) {
			View titleImageView = findViewById(R.dimen.wepay_title_high);
			if (titleImageView != null && titleImageView instanceof ImageView) {
				((ImageView) titleImageView).setImageBitmap(title);
			}
		}
	}

	public void sendMessage(int what, int arg1) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.sendToTarget();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Static state is reset and the helpers are initialised before super.onCreate. getTheme
		// runs first so the wrapped theme exists before the window is set up, and the title
		// feature must be requested before setContentView.
		instance = this;
		PaymentSession.paying = false;
		PayParams.payFinished = false;
		AppUtils.init(this);
		WindowStyler.init(this);

		PluginManager.init(this, true);
		getTheme();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// On an emulator only a toast is shown and the activity finishes; no views are built and
		// InitApp is not started.
		if (AppUtils.isEmulator(this)) {
			AppUtils.showToast(this, "请勿在模拟器上使用本支付软件");
			finish();
		} else {
			if (getIntent() != null) {
				if (getIntent().getExtras() != null) {
					Bundle bundle = getIntent().getExtras();

					// A missing key stores null. With no extras at all, PayParams keeps whatever
					// values it held before.
					PayParams.orders = bundle
							.getString("pp_bundle_orders");
					PayParams.phone = bundle
							.getString("pp_bundle_phone");
					PayParams.merchantId = bundle
							.getString("pp_bundle_merchant_id");
					PayParams.ordersMoney = bundle
							.getString("pp_bundle_merchant_orders_money");
					PayParams.merchantUserId = bundle
							.getString("pp_bundle_merchant_user_id");
					PayParams.productId = bundle
							.getString("pp_bundle_merchant_product_id");
					PayParams.notifyUrl = bundle
							.getString("pp_bundle_merchant_notify_url");
					PayParams.orderDesc = bundle
							.getString("pp_bundle_merchant_order_desc");
					PayParams.reserve = bundle
							.getString("pp_bundle_merchant_reserve");
					PayParams.payMethod = bundle
							.getString("pp_bundle_merchant_pay_method");
				}
			}

			// Long order descriptions are cut to six characters.
			if (!TextUtils.isEmpty(PayParams.orderDesc)
					&& PayParams.orderDesc.length() > 6) {
				// For example, "ABCDEFGH" becomes "ABCDEF...", while a text of six characters or
				// fewer is left as it is.
				PayParams.orderDesc = PayParams.orderDesc.substring(0, 6)
						+ "...";
			}

			initViews();
			initApp();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// The session is exited, and the event is still passed on to super, whose default
				// handling of back finishes the activity.
				PaymentSession.exit(this);
				break;

			default:
				break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Logger.d(TAG, "onRestoreInstanceState:"+PaymentSession.paying);
		// When the activity is restored after the session has finished, the result is reported
		// once: code 1 with the order amount on success, otherwise -2 with a failure message. With
		// no listener, this returns without calling super.
		if (PaymentSession.finished) {
			if(PaymentSession.listener == null){
				return;
			}
			if(PaymentSession.success){
				PaymentSession.listener.responseData(
						1,
						PayParams.ordersMoney);
			}else{
				PaymentSession.listener.responseData(
						-2, "支付失败");
			}
			finish();
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (this.loadingView != null) {
			// The cast assumes the loading view's background is an AnimationDrawable.
			AnimationDrawable anim = (AnimationDrawable) loadingView
					.getBackground();
			anim.stop();
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (this.loadingView != null) {
			AnimationDrawable anim = (AnimationDrawable) loadingView
					.getBackground();
			anim.start();
		}
	}

	public void initApp() {
		(new InitApp(this, this)).start();
	}

	@Override
	public void setTheme(int resid) {
		// The requested theme is ignored; the activity keeps its own theme.
		getTheme();
	}

	@Override
	public void onCommand(Cmd command) {
		// Replies that arrive while the activity is finishing are dropped.
		if (isFinishing()) {
			return;
		}
		if (command instanceof NextCommand) {
			PaymentRequest request = new PaymentRequest(
					"home");
			request.setParams("");
			request.setPayMethod(PayParams.payMethod);
			RequestSender.send(this, request, this, false);
		} else if (command instanceof PaymentRequest) {
			if(AppUtils.isUpdateEnabled(this)){
				// "updatelist" is read from the shared session map and handed on only when update
				// support is enabled.
				Map updateMap = (Map) PaymentSession.dataMap.get("updatelist");
				if(updateMap != null){
					PluginManager.update(this,updateMap);
				}
			}

			// While an update is running, distribution is not started from this path.
			if (!PluginManager.isUpdating()) {
				startDistribution();
			}
		}
				
	}

	@Override
	public void onError(String errorNo, String errorInfo) {
		// The application context is used for the toast because the activity is about to finish.
		AppUtils.showToast(getApplicationContext(), errorInfo);
		PaymentSession.exit(this);
		finish();
	}

	@Override
	public void onFailure(Cmd command) {
		AppUtils.showToast(getApplicationContext(), command.getMessage());
		PaymentSession.exit(this);
		finish();

	}

	@Override
	public void onCancel() {
		PaymentSession.exit(this);
		finish();
	}

	@Override
	public void onDone() {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * The wrapped Resources object is built once and cached. If wrapping throws, the session is
	 * exited and the unwrapped resources are returned, and the next call tries again because the
	 * field is still null.
	 */
	@Override
	public Resources getResources() {
		if (this.resources == null) {
			try{
				resources = PluginManager.wrapResources(this, super.getResources());
			}catch(Exception e){
				PaymentSession.exit(this);
				return super.getResources();
			}
		}
		return this.resources;
	}

	@Override
	public Theme getTheme() {
		if (this.theme != null) {
			return this.theme;
		}

		// The resource id is set before applyTheme, which relies on it; later calls return the
		// cached theme.
		this.themeResId = R.string.zendanix_app_name;
		applyTheme();

		return this.theme;
	}
}
