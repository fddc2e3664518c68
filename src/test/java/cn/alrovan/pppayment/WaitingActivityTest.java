package cn.alrovan.pppayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrovan.pppayment.global.PayParams;

import com.example.ZendanixTjLib.R;
import com.veldezo.zendanix.sdk.game.payment.activity.PayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import mobi.zendanix.integrate.game.method.PayWindow;
import standin.PpPaymentServer;
import standin.StandInServer;

/** WaitingActivity as the pay window's pp_mobile way starts it, with its pp_bundle_* extras. */
@RunWith(RobolectricTestRunner.class)
public class WaitingActivityTest {
	private PpPaymentServer server;
	/**
	 * One "code msg" entry per result that passes through the wrapped listener, such as "-2 支付失败"
	 * or "1 6".
	 */
	private final List<String> results = new ArrayList<>();
	/**
	 * This is the static PayWindow.outcomes list itself, not a copy, so setUp clears it instead of
	 * replacing it; it gets the window listener's outcome, such as "cancel" or "success".
	 */
	private final List<String> windowResults = PayWindow.outcomes;
	/**
	 * The PayActivity from the latest payIntent call, kept so a test can check that the window
	 * closed.
	 */
	private PayActivity window;

	@Before
	public void setUp() {
		// The payment part is fetched before any window opens, so every test talks to a started
		// server.
		server = StandInServer.start().part(PpPaymentServer.class);
		// Without this clear, outcomes from earlier tests would stay in the static list.
		windowResults.clear();
	}

	/** Records the screen's result on its way to the pay window's handler. */
	private void listen() {
		// The current handler is saved before it is replaced; the wrapper forwards to it, and that
		// forwarding is how windowResults gets filled.
		PaymentSession.ResultListener handler = PaymentSession.listener;
		PaymentSession.listener = (code, msg) -> {
			results.add(code + " " + msg);
			handler.responseData(code, msg);
		};
	}

	private WaitingActivity open(Intent intent) {
		listen();
		// setup() takes the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(WaitingActivity.class, intent).setup().get();
	}

	/**
	 * The pay window opened with the pp_mobile way and paid, as the player does; returns the
	 * Intent it starts WaitingActivity with. The payment listener's outcome goes to windowResults.
	 */
	private Intent payIntent(String order) {
		// With the amount of 6 used below, this coin name gives the description "60元宝" that the
		// first test checks.
		return payIntent(order, "元宝");
	}

	private Intent payIntent(String order, String coinName) {
		// The 6 passed here shows up later as PayParams.ordersMoney "6" and as the amount in the
		// paid result "1 6".
		window = PayWindow.open(1, order, 6, false, coinName);
		PayWindow.choose(window, "pp_mobile");
		// The pay button is found by its visible text anywhere under the window's decor view.
		click(window.getWindow().getDecorView(), "立即支付");
		// Pops the Intent the window started; it is null if the click started nothing.
		return shadowOf(window).getNextStartedActivity();
	}

	/**
	 * Depth-first search that clicks the first shown TextView whose text is exactly the given one;
	 * if performClick returns false the search carries on to later views, and the method returns
	 * false when nothing was clicked.
	 */
	private static boolean click(View v, String text) {
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
			return v.performClick();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (click(((ViewGroup) v).getChildAt(i), text)) return true;
			}
		}
		return false;
	}

	/** The requests the server has received for this order (other tests' may still come in). */
	private List<Map<String, String>> requestsOf(String order) {
		List<Map<String, String>> list = new ArrayList<>();
		// Requests for other order ids are left out of the returned list.
		for (Map<String, String> request : server.takeRequests()) {
			if (order.equals(request.get("orders"))) list.add(request);
		}
		return list;
	}

	/** Idles the main looper until the condition holds (worker threads post back to it). */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		// The ten-second deadline uses wall-clock time, because the work being waited on runs on
		// real threads.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out");
			// Runs whatever the worker threads have posted so far; the short sleep then gives them
			// time to post more.
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}

	@Test
	public void opensWithTheExtrasAndTheLoadingAnimation() throws Exception {
		Intent intent = payIntent("A1");
		listen();
		ActivityController<WaitingActivity> controller =
				Robolectric.buildActivity(WaitingActivity.class, intent).setup();
		WaitingActivity activity = controller.get();

		// The pp_bundle_* extras are copied into PayParams statics while the screen is set up, so
		// they can be read at once without waiting.
		assertEquals("A1", PayParams.orders);
		assertEquals("0", PayParams.merchantId);
		assertEquals("6", PayParams.ordersMoney);
		assertEquals("player1", PayParams.merchantUserId);
		assertEquals("0", PayParams.productId);
		assertEquals("60元宝", PayParams.orderDesc);
		assertEquals("bankcard", PayParams.payMethod);
		assertEquals("正在加载…", ((TextView) activity.findViewById(R.dimen.wepay_dialog_width)).getText().toString());
		AnimationDrawable loading = (AnimationDrawable)
				((ImageView) activity.findViewById(R.dimen.wepay_content_width)).getBackground();
		// setup() does not report window focus, so focus is delivered here before the animation is
		// checked.
		controller.windowFocusChanged(true);
		assertTrue(loading.isRunning());
		// The test still waits for the result, so this session ends before the next test starts.
		await(() -> !results.isEmpty());
	}

	@Test
	public void homeRoundTripOpensTheChosenPayMethodAndEndsUnpaid() throws Exception {
		WaitingActivity activity = open(payIntent("A2"));
		await(() -> !results.isEmpty());

		List<Map<String, String>> requests = requestsOf("A2");
		// Exactly two calls for this order: a "home" call, then a "pay" call that carries the
		// method from PayParams.payMethod.
		assertEquals(2, requests.size());
		assertEquals("home", requests.get(0).get("action"));
		assertEquals("0", requests.get(0).get("merchant_id"));
		assertEquals("pay", requests.get(1).get("action"));
		assertEquals("bankcard", requests.get(1).get("pay_method"));
		// The method list from the home reply is kept in PaymentSession.dataMap, and the chosen
		// method must be in it.
		assertTrue(((List<?>) PaymentSession.dataMap.get("paymethods")).contains("bankcard"));
		assertEquals(List.of("-2 支付失败"), results);
		assertTrue(PayParams.payFinished);
		assertFalse(PaymentSession.paying);
		assertTrue(activity.isFinishing());
		// The unpaid outcome reaches the payment listener as a cancel, and the window closes.
		assertEquals(List.of("cancel"), windowResults);
		assertTrue(window.isFinishing());
	}

	@Test
	public void anOrderTheTestMarksPaidReportsItsAmount() throws Exception {
		// Once the server marks the order paid, the result carries code 1 and the amount 6, and
		// the window's outcome is "success".
		server.markPaid("A3");
		open(payIntent("A3"));
		await(() -> !results.isEmpty());
		assertEquals(List.of("1 6"), results);
		assertEquals(List.of("success"), windowResults);
	}

	@Test
	public void backEndsTheSession() throws Exception {
		WaitingActivity activity = open(payIntent("A4"));
		// Back ends the session at once: the result is checked with no await.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertEquals(List.of("-2 支付失败"), results);
		assertTrue(activity.isFinishing());
		// After a pause and an idle, the count is still 1, so a late reply from the session's
		// worker adds no second result.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertEquals(1, results.size());
	}

	@Test
	public void aRecreatedScreenAfterTheSessionEndedReportsAndCloses() throws Exception {
		WaitingActivity first = open(payIntent("A5"));
		first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Cleared so that only the recreated screen's report is counted.
		results.clear();

		Intent intent = payIntent("A5");
		listen();
		// Passing a saved-state Bundle sets the screen up as if it were recreated; since the
		// session has already ended, it reports -2 and finishes right away.
		WaitingActivity again = Robolectric.buildActivity(WaitingActivity.class, intent)
				.setup(new Bundle()).get();
		assertEquals(List.of("-2 支付失败"), results);
		assertTrue(again.isFinishing());
	}

	@Test
	public void aServerErrorEndsTheSessionWithAToast() throws Exception {
		// The toast text includes the status code, as in "服务器错误（503）".
		server.failNext(503);
		WaitingActivity activity = open(payIntent("A6"));
		await(() -> !results.isEmpty());

		assertTrue(ShadowToast.showedToast("服务器错误（503）"));
		assertEquals(List.of("-2 支付失败"), results);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aRefusedOrderShowsTheServersMessage() throws Exception {
		// A null order id makes the server refuse the order, and its message is shown as a toast.
		WaitingActivity activity = open(payIntent(null));
		await(() -> !results.isEmpty());

		assertTrue(ShadowToast.showedToast("订单信息不完整"));
		assertEquals(List.of("-2 支付失败"), results);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aLongDescriptionIsCutToSixCharacters() throws Exception {
		// The description is "60" plus the coin name, "60元宝大礼包" (eight characters); it is cut to
		// its first six, "60元宝大礼", and "..." is appended, both in PayParams and in the request
		// that is sent.
		open(payIntent("A8", "元宝大礼包"));
		assertEquals("60元宝大礼...", PayParams.orderDesc);
		await(() -> !results.isEmpty());
		assertEquals("60元宝大礼...", requestsOf("A8").get(0).get("order_desc"));
	}

	@Test
	public void onAnEmulatorTheScreenCloses() throws Exception {
		// An emulator fingerprint and the "ranchu" hardware name are faked so the screen treats
		// the device as an emulator.
		ShadowBuild.setFingerprint("google/sdk_gphone64_x86_64/emu64x:14/UE1A.230829.036/10:user/release-keys");
		ShadowBuild.setHardware("ranchu");
		WaitingActivity activity = open(payIntent("A9"));

		assertEquals("请勿在模拟器上使用本支付软件", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// After a pause and an idle there is still no request for A9, so the emulator check stops
		// the session before it reaches the server.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertTrue(requestsOf("A9").isEmpty());
	}

	@Test
	public void aNewerPluginIsDownloadedAndInstalledBeforeThePayMethodOpens() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The screen is shown an active, connected Wi-Fi network.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The server offers version 2 of the bankcard plugin with this text as its content.
		server.offerPlugin("bankcard", 2, "bankcard plugin v2");
		try {
			open(payIntent("A10"));
			await(() -> !results.isEmpty());
		} finally {
			// Withdrawn in finally so later tests are not offered the plugin, even if this test
			// fails.
			server.withdrawPlugins();
		}

		List<Map<String, String>> requests = requestsOf("A10");
		// The home call reports no installed plugins; the pay call reports "bankcard:2", so the
		// download and install happen between the two calls.
		assertEquals("", requests.get(0).get("plugins"));
		assertEquals("bankcard:2", requests.get(1).get("plugins"));
		// The installed plugin is written to filesDir/pp_plugins/bankcard.jar, byte for byte as
		// offered.
		assertEquals("bankcard plugin v2", new String(java.nio.file.Files.readAllBytes(
				new File(app.getFilesDir(), "pp_plugins/bankcard.jar").toPath()), "UTF-8"));
		assertEquals(List.of("-2 支付失败"), results);
	}
}
