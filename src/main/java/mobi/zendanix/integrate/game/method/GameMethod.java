package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.provider.Settings;

import com.veldezo.zendanix.sdk.game.ScreenHelper;
import com.veldezo.zendanix.sdk.game.floatview.FloatBox;
import com.veldezo.zendanix.sdk.game.payment.PayCallback;
import com.veldezo.zendanix.sdk.game.payment.PayReporter;
import com.veldezo.zendanix.sdk.game.payment.activity.PayActivity;
import com.veldezo.zendanix.sdk.game.payment.model.PaymentInfo;
import com.veldezo.zendanix.sdk.game.payment.view.PayWayInfo;
import com.veldezo.zendanix.sdk.util.DebugConfig;
import com.veldezo.zendanix.sdk.util.SdkConfig;
import com.veldezo.zendanix.sdk.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import mobi.zendanix.integrate.game.GameCoinInfo;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.logging.DebugLog;
import signin.SignInService;

/**
 * The zendanix channel SDK as the game calls it: set it up with the static settings, the game
 * name and the listeners, then onCreate; forward the activity's lifecycle calls. The answers come
 * back through the listeners on the main thread.
 */
public class GameMethod {

	/** The report server that takes saveRoleInfo, gainGameCoin and consumeGameCoin. */
	private static final String REPORT_URL = "http://report.sdk.example/api";
	/** The channel's pay ways, shipped beside this class. */
	private static final String PAYWAYS_FILE = "payways.txt";

	private static final int CODE_SUCCESS = 0;
	private static final int CODE_CANCEL = 1;
	private static final int CODE_FAILED = 2;

	private static GameMethod instance;

	private String gameName;
	private GameSDKInitListener initListener;
	private GameSDKLoginListener loginListener;
	private GameSDKLogoutListener logoutListener;
	private GameSDKPaymentListener paymentListener;
	private GameSDKExitListener exitListener;

	private ArrayList<PayWayInfo> payWays;
	/** The last role the game reported; pay takes its name and area. */
	private RoleInfo lastRole;

	private GameMethod() {
	}

	public static synchronized GameMethod getInstance() {
		if (instance == null) {
			instance = new GameMethod();
		}
		return instance;
	}

	/**
	 * The SDK's screen mode: 1 and 2 are landscape (the landscape pay window); other values follow
	 * the orientation of the game's screen.
	 */
	public static void setScreentOrient(int orient) {
		SdkConfig.sdkMode = orient;
	}

	/** Turns the SDK's debug output on or off. */
	public static void setDebug(boolean debug) {
		DebugLog.debugEnabled = debug;
		DebugConfig.ENABLE = debug;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setGameSDKInitListener(GameSDKInitListener listener) {
		initListener = listener;
	}

	public void setGameSDKLoginListener(GameSDKLoginListener listener) {
		loginListener = listener;
	}

	public void setGameSDKLogoutListener(GameSDKLogoutListener listener) {
		logoutListener = listener;
	}

	public void setGameSDKPaymentListener(GameSDKPaymentListener listener) {
		paymentListener = listener;
	}

	public void setGameSDKExitListener(GameSDKExitListener listener) {
		exitListener = listener;
	}

	/**
	 * Sets the SDK up on the game's activity (its manager, the float icon, the channel's pay
	 * ways) and answers the init listener.
	 */
	public void onCreate(Activity activity) {
		ScreenHelper.getManager(activity);
		FloatBox.getInstance(activity);
		try {
			payWays = loadPayWays();
		} catch (IOException e) {
			DebugLog.logException(e);
			initListener.onInitFailed(CODE_FAILED, "支付方式读取失败");
			return;
		}
		DebugLog.logDebug("init " + gameName + ", sdkMode " + SdkConfig.sdkMode + ", " + payWays.size() + " pay ways");
		initListener.onInitSuccess();
	}

	public void onStart(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	/** The float icon shows while the game is in front and a user is signed in. */
	public void onResume(Activity activity) {
		FloatBox.onResume(activity);
	}

	public void onPause(Activity activity) {
		FloatBox.onPause(activity);
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
		FloatBox.destroy();
	}

	/** The SDK's own screens take their results themselves; nothing of the game's is needed. */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		DebugLog.logDebug("onActivityResult " + requestCode + " " + resultCode);
	}

	/** The manager answers for the activity in its new configuration. */
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		ScreenHelper.getManager(activity);
	}

	/**
	 * Opens the sign-in. On success the SDK's manager holds the user, the float icon comes with
	 * them, and the login listener gets them.
	 */
	public void login(final Activity activity) {
		SignInService.signIn(activity, new SignInService.Answer() {
			@Override
			public void onSignedIn(String account, String userId) {
				UserInfo user = new UserInfo();
				user.setLoginAccount(account);
				user.setCoreUser(userId);
				user.setPackageName(activity.getPackageName());
				ScreenHelper.getManager(activity).setCurrentUser(user);
				FloatBox.onResume(activity);
				loginListener.onLoginSuccess(user);
			}

			@Override
			public void onCancelled() {
				loginListener.onLoginCancel();
			}

			@Override
			public void onFailed(int code, String message) {
				loginListener.onLoginFailed(code, message);
			}
		});
	}

	/** Signs the user out; the float icon goes with them. */
	public void logout(Activity activity) {
		ScreenHelper manager = ScreenHelper.getManager(activity);
		if (manager.getCurrentUser() == null) {
			logoutListener.onLogoutFailed(CODE_FAILED, "没有登录的帐号");
			return;
		}
		FloatBox.onPause(activity);
		manager.setCurrentUser(null);
		logoutListener.onLogoutSuccess();
	}

	/** Asks the player to confirm leaving the game. */
	public void exit(Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle("退出游戏")
				.setMessage("确定要退出游戏吗？")
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitListener.onExit(CODE_SUCCESS, "退出游戏");
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitListener.onCancel(CODE_CANCEL, "取消退出");
					}
				})
				.show();
	}

	/**
	 * Opens the pay window for the signed-in user with the game's order, the game name, the last
	 * reported role and the channel's pay ways. The payment listener gets the outcome.
	 */
	public void pay(Activity activity, PayInfo payInfo) {
		com.veldezo.zendanix.sdk.game.model.UserInfo user = ScreenHelper.getManager(activity).getCurrentUser();
		if (user == null) {
			paymentListener.onPayFailed(CODE_FAILED, "您还没有登录");
			paymentListener.onPayFinished(CODE_FAILED, "您还没有登录");
			return;
		}
		DebugLog.logDebug("pay " + payInfo.getCpOrderId() + " " + payInfo.getTotalFee() + " "
				+ payInfo.getProductId() + " " + payInfo.getProductName());
		PaymentInfo info = new PaymentInfo();
		info.setUserInfo(user);
		info.setDeviceId(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
		info.setServerId(String.valueOf(payInfo.getGameServerId()));
		info.setCpOrderId(payInfo.getCpOrderId());
		info.setRequestAmount(payInfo.getTotalFee());
		info.setRatio(payInfo.getRatio());
		info.setAmountSelectable(payInfo.isChange());
		info.setCoinName(payInfo.getCoinName());
		info.setGameName(gameName);
		if (lastRole != null) {
			info.setRoleName(lastRole.getRoleName());
			info.setServerName(lastRole.getArea());
		}
		info.setPaywayInfoList(payWaysForMode());

		PayReporter.getInstance(activity).setPayCallback(new PayCallback() {
			@Override
			public void onPaySuccess() {
				paymentListener.onPaySuccess();
				paymentListener.onPayFinished(CODE_SUCCESS, "支付成功");
			}

			@Override
			public void onPayCancelled() {
				paymentListener.onPayCancel();
				paymentListener.onPayFinished(CODE_CANCEL, "支付未完成");
			}

			@Override
			public void onPayFailed(int statusCode, String statusMessage) {
				paymentListener.onPayFailed(statusCode, statusMessage);
				paymentListener.onPayFinished(statusCode, statusMessage);
			}
		});
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("payment_info", info);
		activity.startActivity(intent);
	}

	/** Shows or hides the float icon; it shows only while a user is signed in. */
	public void showFloatButton(Activity activity, boolean show) {
		FloatBox.getInstance(activity).setVisible(show);
	}

	/** Reports the role to the report server and keeps it for pay. */
	public void saveRoleInfo(Activity activity, RoleInfo role) {
		lastRole = role;
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("game_name", gameName);
		fields.put("role_type", role.getRoleType());
		fields.put("open_id", role.getOpenId());
		fields.put("area", role.getArea());
		fields.put("area_id", role.getAreaId());
		fields.put("role_id", role.getRoleId());
		fields.put("role_name", role.getRoleName());
		fields.put("sociaty", role.getSociaty());
		fields.put("vip", role.getVip());
		fields.put("level", role.getLevel());
		fields.put("castle_rank", role.getCastleRank());
		fields.put("role_create_time", String.valueOf(role.getRoleCreateTime()));
		fields.put("level_change_time", String.valueOf(role.getLevelChangeTime()));
		fields.put("total_coin", String.valueOf(role.getTotalCoin()));
		report("/role", fields);
	}

	public void gainGameCoin(Activity activity, GameCoinInfo coin) {
		report("/coin/gain", coinFields(coin));
	}

	public void consumeGameCoin(Activity activity, GameCoinInfo coin) {
		report("/coin/consume", coinFields(coin));
	}

	private Map<String, String> coinFields(GameCoinInfo coin) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("game_name", gameName);
		fields.put("coin_number", String.valueOf(coin.getCoinNumber()));
		fields.put("role_id", coin.getRoleId());
		fields.put("role_name", coin.getRoleName());
		fields.put("role_level", coin.getRoleLevel());
		fields.put("server_id", coin.getServerId());
		fields.put("coin_time", String.valueOf(coin.getCoinTime()));
		return fields;
	}

	/** Posts the fields as a form to the report server, on a worker thread. */
	private void report(final String path, Map<String, String> fields) {
		final String body = StringUtils.encodeParams(fields);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(REPORT_URL + path).openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setConnectTimeout(8000);
					connection.setReadTimeout(8000);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
					OutputStream out = connection.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					DebugLog.logDebug("report " + path + ": " + connection.getResponseCode());
					connection.disconnect();
				} catch (IOException e) {
					DebugLog.log("report " + path + " failed: " + e);
				}
			}
		}).start();
	}

	/**
	 * The pay ways the window of the current mode can pay: card_pay only in modes 1 and 2 (the
	 * landscape window holds the card fields), wanyoubi and daijinquan only in the other modes
	 * (their password page opens only there).
	 */
	private ArrayList<PayWayInfo> payWaysForMode() {
		boolean landscape = SdkConfig.sdkMode == 1 || SdkConfig.sdkMode == 2;
		ArrayList<PayWayInfo> list = new ArrayList<PayWayInfo>();
		for (PayWayInfo way : payWays) {
			String payway = way.getPayway();
			boolean password = payway.equals("wanyoubi") || payway.equals("daijinquan");
			if (landscape ? !password : !payway.equals("card_pay")) {
				list.add(way);
			}
		}
		return list;
	}

	/** Reads the pay-way file: "payway,name,mark,icon" a line; "#" lines are notes. */
	private static ArrayList<PayWayInfo> loadPayWays() throws IOException {
		InputStream in = GameMethod.class.getResourceAsStream(PAYWAYS_FILE);
		if (in == null) {
			throw new IOException("no " + PAYWAYS_FILE);
		}
		ArrayList<PayWayInfo> list = new ArrayList<PayWayInfo>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			for (String line; (line = reader.readLine()) != null; ) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split(",", -1);
				list.add(new PayWayInfo(f[1], f[0], Integer.parseInt(f[2]), f[3]));
			}
		} finally {
			reader.close();
		}
		return list;
	}
}
