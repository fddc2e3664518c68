/*
 * init has to run first. It stores the activity that every later call passes to GameMethod, and it
 * registers all five listeners before onCreate answers. doLogin and doPay store their callback in
 * a field that the shared listeners read, so only the latest caller hears back. Role events are
 * mapped from PlatformBase's type codes to RoleInfo, and orders to GameMethod's PayInfo.
 */
package mobi.zendanix.integrate.channel_zendanix;

import android.app.Activity;
import android.util.Log;

import com.almevia.JediRNVerifyHelper;
import com.almevia.PlatformBase;
import com.almevia.adapter.ChannelService;
import com.almevia.adapter.LoginCallback;
import com.almevia.adapter.Order;
import com.almevia.adapter.PayCallback;
import com.almevia.adapter.Role;
import com.almevia.cp.huchi.BuildConfig;

import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

/**
 * The zendanix channel behind PlatformBase: each call goes to GameMethod, and GameMethod's
 * listeners carry the answers back to the callbacks PlatformBase gave.
 */
public class ZendanixChannelService implements ChannelService {
    private static final String TAG = "ZendanixChannel";
    /** GameMethod's code for a failed pay. */
    private static final int PAY_FAILED = 2;
    /** The game's coins: 10 a yuan, as in PlatformBase.getPriceInfo. */
    private static final int COIN_RATIO = 10;

    /**
     * Set by init; doLogin, submitUinfo, doPay, the logout and exit calls and the exit listener
     * all pass or use it.
     */
    private Activity activity;
    /**
     * Replaced on every doLogin; the login listener answers whichever callback was stored last.
     */
    private LoginCallback loginCallback;
    /**
     * Stored only for a non-null order; a null order is answered directly through the call
     * argument.
     */
    private PayCallback payCallback;

    /** The zendanix SDK takes no app id or bundle: it is set up with the game's name and listeners. */
    @Override
    public void init(Activity context, String appId, String bundles) {
        activity = context;
        GameMethod sdk = GameMethod.getInstance();
        // Set before onCreate so that onCreate's debug line and GameMethod's later reports carry
        // the name.
        sdk.setGameName(PlatformBase.GetGameName());
        sdk.setGameSDKInitListener(new GameSDKInitListener() {
            @Override
            public void onInitSuccess() {
                Log.d(TAG, "init success");
            }

            @Override
            public void onInitFailed(int code, String msg) {
                Log.e(TAG, "init failed " + code + " " + msg);
            }
        });
        sdk.setGameSDKLoginListener(new GameSDKLoginListener() {
            @Override
            public void onLoginSuccess(UserInfo info) {
                // The second argument is the login time in whole seconds, for example 12345678 ms
                // becomes "12345"; the channel comes from BuildConfig.
                loginCallback.loginSuccess(info.getLoginAccount(),
                        String.valueOf(System.currentTimeMillis() / 1000), getPlatformChannel());
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                loginCallback.loginFail(msg);
            }

            @Override
            public void onLoginCancel() {
                // A cancel reaches the game as a login failure with a fixed message.
                loginCallback.loginFail("登录取消");
            }
        });
        sdk.setGameSDKLogoutListener(new GameSDKLogoutListener() {
            @Override
            public void onLogoutSuccess() {
                Log.d(TAG, "logout success");
            }

            @Override
            public void onLogoutFailed(int code, String msg) {
                Log.e(TAG, "logout failed " + code + " " + msg);
            }
        });
        sdk.setGameSDKPaymentListener(new GameSDKPaymentListener() {
            @Override
            public void onPaySuccess() {
                // Only the real-name helper is told of success here, and only when its pay-success
                // callback is set; PayCallback hears through onPayFinished.
                if (JediRNVerifyHelper.paySuccessCallback != null) {
                    JediRNVerifyHelper.getInstance().doCallBackPaySuccess(true);
                }
            }

            // Failure and cancel add nothing here, because onPayFinished follows each of them with
            // its code.
            @Override
            public void onPayFailed(int code, String msg) {
            }

            @Override
            public void onPayCancel() {
            }

            @Override
            public void onPayFinished(int code, String msg) {
                // GameMethod calls this after each outcome: 0 for success, 1 for cancel, the
                // status code for a failure, and 2 when no user is signed in.
                payCallback.payFinish(code, msg);
            }
        });
        sdk.setGameSDKExitListener(new GameSDKExitListener() {
            @Override
            public void onExit(int code, String msg) {
                // Confirming the exit dialog closes the activity given to init.
                activity.finish();
            }

            @Override
            public void onCancel(int code, String msg) {
                Log.d(TAG, "exit cancelled");
            }
        });
        // Runs last so that every listener above, the init listener included, is in place before
        // the SDK answers.
        sdk.onCreate(activity);
    }

    @Override
    public void doLogin(LoginCallback call) {
        loginCallback = call;
        GameMethod.getInstance().login(activity);
    }

    /** type as Role has it: 0 role created, 1 entered the game, 2 level up; others aren't reported. */
    @Override
    public void submitUinfo(Role role, int type) {
        RoleInfo info = new RoleInfo();
        if (type == 0) {
            info.setRoleType("createRole");
        } else if (type == 1) {
            info.setRoleType("enterServer");
        } else if (type == 2) {
            info.setRoleType("levelUp");
        } else {
            return;
        }
        info.setOpenId(Role.getLoginId());
        info.setArea(Role.getServerName());
        info.setAreaId(Role.getServerId());
        info.setRoleId(Role.getUid());
        info.setRoleName(Role.getUname());
        info.setVip(Role.getVip());
        info.setLevel(String.valueOf(Role.getUlevel()));
        info.setRoleCreateTime(Role.getUserCreateTs());
        info.setLevelChangeTime(Role.getUserLevelupTs());
        info.setTotalCoin(Role.getUgold());
        // GameMethod also keeps this as the last role, and the pay window takes its roleName and
        // area from it.
        GameMethod.getInstance().saveRoleInfo(activity, info);
    }

    /** A null order (the game's order didn't parse) fails at once. */
    @Override
    public void doPay(Order order, PayCallback call) {
        if (order == null) {
            call.payFinish(PAY_FAILED, "订单信息错误");
            return;
        }
        payCallback = call;
        PayInfo info = new PayInfo();
        try {
            // A server id that is not a number, such as "s12", is logged and left at the default
            // 0, which pay sends as "0"; the pay still goes ahead.
            info.setGameServerId(Integer.parseInt(order.getServerId()));
        } catch (NumberFormatException e) {
            Log.w(TAG, "server id " + order.getServerId());
        }
        info.setCpOrderId(order.getOrderId());
        info.setTotalFee(order.getMoney());
        // With 10 coins a yuan, a totalFee of 6 stands for 60 coins.
        info.setRatio(COIN_RATIO);
        // false keeps the order's amount fixed in the pay window.
        info.setIsChange(false);
        info.setCoinName("金币");
        info.setProductId(order.getProductId());
        info.setProductName(order.getProductName());
        GameMethod.getInstance().pay(activity, info);
    }

    @Override
    public void PlatformDoSdkExit() {
        GameMethod.getInstance().exit(activity);
    }

    @Override
    public String PlatformLogout() {
        GameMethod.getInstance().logout(activity);
        // Returns at once; the logout result goes to the logout listener, which only logs it.
        return "";
    }

    @Override
    public String getPlatformChannel() {
        return BuildConfig.FLAVOR_cooperation;
    }

    @Override
    public String getPlatformName() {
        return BuildConfig.sdkplatform;
    }

    /** The real-name SDK's verify dialog for the account the checks last asked about. */
    @Override
    public void doSDKRNVerify() {
        JediRNVerifyHelper.goToRealNameVerify(JediRNVerifyHelper.sAccount);
    }
}
