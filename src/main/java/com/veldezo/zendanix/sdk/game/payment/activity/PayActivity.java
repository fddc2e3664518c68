/*
 * Runs one in-game purchase screen. onCreate fixes the orientation, copies the PaymentInfo extra
 * into fields and shows either PayWindowView or PaymentView, and both views call back onPayRequest
 * when a pay way is chosen. onPayRequest fills the shared payInfo and then either hands off to
 * OtherActivity for a password check or calls startPay. startPay builds a PayHandler from the
 * factory, registers callbacks that report and finish, starts the payment and posts MSG_PAY so a
 * progress dialog appears on the main thread. Results from launched activities come back through
 * onActivityResult, which settles the OtherActivity path itself and forwards everything else to
 * the current PayHandler.
 */
package com.veldezo.zendanix.sdk.game.payment.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.app.dialog.PayDialogHelper;
import com.veldezo.zendanix.sdk.game.ScreenOrientationListener;
import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.ScreenHelper;
import com.veldezo.zendanix.sdk.game.activity.BaseActivity;
import com.veldezo.zendanix.sdk.game.activity.OtherActivity;
import com.veldezo.zendanix.sdk.game.model.UserInfo;
import com.veldezo.zendanix.sdk.game.payment.PayCallback;
import com.veldezo.zendanix.sdk.game.payment.PayHandler;
import com.veldezo.zendanix.sdk.game.payment.PayHandlerFactory;
import com.veldezo.zendanix.sdk.game.payment.PayInfo;
import com.veldezo.zendanix.sdk.game.payment.PayReporter;
import com.veldezo.zendanix.sdk.game.payment.model.PaymentInfo;
import com.veldezo.zendanix.sdk.game.payment.view.PayClickListener;
import com.veldezo.zendanix.sdk.game.payment.view.PayWayInfo;
import com.veldezo.zendanix.sdk.game.payment.view.PayWindowView;
import com.veldezo.zendanix.sdk.game.payment.view.PaymentView;
import com.veldezo.zendanix.sdk.util.SdkConfig;
import com.veldezo.zendanix.sdk.util.StringUtils;

import java.util.List;

/**
 * 支付过程的Activity
 */
public class PayActivity extends BaseActivity implements PayClickListener {
    /**
     * Request code for the OtherActivity launch in onPayRequest; onActivityResult treats a result
     * as the password check only when both this code and RESULT_OK match.
     */
    public static final int REQUEST_CODE_OTHER = 1;

    private PaymentInfo paymentInfo;

    private String coinName;

    private int gameId;
    private String cpOrderId;
    private int ratio;
    private String deviceId;
    private int packageId;
    private String gameName;
    private UserInfo userInfo;
    private boolean isAmountSelectable;
    private int requestAmount;
    private String roleName;
    private String serverName;
    private Context context;

    /**
     * Request state that onPayRequest updates with the chosen pay way and amount and that startPay
     * passes to the handler; initData leaves out the game name, role name, package name and
     * selectability that buildPayRequest adds.
     */
    private PayInfo payInfo;
    // 现有支付窗口所有支付方式布局实例
    private PayWindowView payWindowView;

    /**
     * Replaced on every startPay and null until the first one, so onActivityResult checks it
     * before forwarding.
     */
    private PayHandler payHandler;

    private PayReporter reporter;

    private ScreenOrientationListener orientationListener;

    List<PayWayInfo> paywayInfoList;

    /**
     * 支付开始后通知界面
     */
    private final int MSG_PAY = 1009;
    /**
     * The pay way set in startPay. The MSG_PAY dialog uses it as both id and title.
     */
    private String startedPayWay = "";
    /**
     * Stays 0 when the PaymentInfo server id cannot be parsed, because initData only logs the
     * NumberFormatException.
     */
    private int serverId = 0;

    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * binds to that Looper and the dialog is shown there rather than on the thread that startPay
     * spawns.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_PAY:
                    PayDialogHelper.getInstance(context).show(startedPayWay, startedPayWay + "支付", "", "", 0);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Modes 1 and 2 force landscape and also select PayWindowView below; every other mode
        // keeps whichever orientation ScreenHelper reports.
        if(SdkConfig.sdkMode == 1 || SdkConfig.sdkMode == 2){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{//竖屏或者横屏
            if(ScreenHelper.getInstance(context).isLandscape()){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }else{
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // 隐藏软键盘，弹出时调整窗口大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Must run before either view is built, because buildPayRequest reads userInfo and the
        // other fields that initData fills.
        initData();
        if(SdkConfig.sdkMode == 1 || SdkConfig.sdkMode == 2){//默认横屏
            // Only this branch assigns payWindowView. The card pay ways read the account and
            // password from it.
            payWindowView = new PayWindowView(this, paywayInfoList, buildPayRequest());
            payWindowView.setPayClickListener(this);
            setContentView(payWindowView);
        }else{//竖屏或者横屏
            // The back action of PaymentView goes through onBackPressed, so closing it also
            // reports a cancel.
            PaymentView paymentView = new PaymentView(this, paywayInfoList, buildPayRequest(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            paymentView.setPayClickListener(this);
            setContentView(paymentView);
        }
    }
    private void initData() {
        // 上报
        reporter = PayReporter.getInstance(this);
        // 根据传过来的字段进行初始化界面
        Intent intent = getIntent();
        if (intent != null) {

            // userInfo is dereferenced right after this block, so the intent is expected to carry
            // a PaymentInfo under payment_info that has a UserInfo.
            paymentInfo = (PaymentInfo) intent
                    .getSerializableExtra("payment_info");

            deviceId = paymentInfo.getDeviceId();
            packageId = paymentInfo.getPackageId();
            gameId = paymentInfo.getGameId();
            cpOrderId = paymentInfo.getCpOrderId();
            ratio = paymentInfo.getRatio();
            userInfo = paymentInfo.getUserInfo();
            coinName = paymentInfo.getCoinName();
            requestAmount = paymentInfo.getRequestAmount();
            isAmountSelectable = paymentInfo.isAmountSelectable();

            gameName = paymentInfo.getGameName();
            paywayInfoList = paymentInfo.getPaywayInfoList();

            roleName = paymentInfo.getRoleName();
            serverName = paymentInfo.getServerName();
            // A server id such as "12" becomes 12; a value such as "s1", or null, throws
            // NumberFormatException and leaves serverId at 0.
            try {
                serverId = Integer.parseInt(paymentInfo.getServerId());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        payInfo = new PayInfo();
        payInfo.setUserId(userInfo.getLoginAccount()); // 获取用户ID
        // 获取设备ID
        payInfo.setDeviceId(deviceId);
        // 产品包编号
        payInfo.setPackageId("" + packageId);
        // 游戏编号
        payInfo.setGameId("" + gameId);
        // 游戏区服编号
        payInfo.setServerId(serverId);

        // 第三方订单号(CP的订单号)
        payInfo.setCpOrderId(cpOrderId);
        // 游币比例
        payInfo.setRatio(ratio);
        // 游币名称
        payInfo.setCoinName(coinName);

        payInfo.setServerName(serverName);
    }

    /**
     * Builds a fresh PayInfo for the view with the same identity fields as payInfo plus the
     * requested amount, game and role names, package name and whether the amount may change;
     * numeric ids become strings, so packageId 7 is sent as "7".
     */
    private PayInfo buildPayRequest() {

        PayInfo request = new PayInfo();
        // 获取用户ID
        request.setUserId(userInfo.getLoginAccount());
        // 获取设备ID
        request.setDeviceId(deviceId);
        // 产品包编号
        request.setPackageId("" + packageId);
        // 游戏编号
        request.setGameId("" + gameId);
        // 游戏区服编号
        request.setServerId(serverId);
        // 第三方订单号(CP的订单号)
        request.setCpOrderId(cpOrderId);
        // 游币比例
        request.setRatio(ratio);
        // 游币名称
        request.setCoinName(coinName);
        // 充值金额
        request.setAmount(requestAmount);
        // 游戏名称
        request.setGameName(gameName);
        // 角色名称
        request.setRoleName(roleName);
        request.setPackageName(userInfo.getPackageName());
        // 金额是否可选
        request.setAmountSelectable(isAmountSelectable);

        request.setServerName(serverName);

        return request;
    }

    // 游戏点击充值后触发
    @Override
    public void onPayRequest(String payway, int amount,String ext) {
        // The view calls this with the chosen pay way; the shared payInfo is updated first so
        // every branch below sees the same way and amount.
        SdkLogger.debug("payway:" + payway + ";amount: " + amount +";ext: "+ ext);
        // 设置充值方式
        payInfo.setPayWay(payway);
        // 设置充值价格
        payInfo.setAmount(amount);

        // Outside modes 1 and 2, wanyoubi and daijinquan start no PayHandler here: OtherActivity
        // receives the order id, ext (replaced by "" when StringUtils.isEmpty reports it empty),
        // the page type and payInfo, and the outcome arrives in onActivityResult.
        if(SdkConfig.sdkMode != 1 && SdkConfig.sdkMode != 2
                && (payway.equals("wanyoubi") || payway.equals("daijinquan"))){
            Intent mainIntent = new Intent(context, OtherActivity.class);
            mainIntent.putExtra("orderID", payInfo.getCpOrderId());
            if(StringUtils.isEmpty(ext)){
                mainIntent.putExtra("ext", "");
            }else {
                mainIntent.putExtra("ext", ext);
            }
            // 页面类型
            mainIntent.putExtra("type", "authenticate_payment_password");
            mainIntent.putExtra("payInfo", payInfo);
            startActivityForResult(mainIntent, REQUEST_CODE_OTHER);
            return;
        }

        // 获取卡的帐号密码
        if(payway.equals("china_mobile") ||  payway.equals("china_unicom") ||  payway.equals("china_telecom"))
        {
            // The card number and password come from the card view for this way; if either is
            // empty a toast is shown and no payment starts.
            String account = payWindowView.getCardPayView().getCardView(payway).getCardNumber();
            String pwd = payWindowView.getCardPayView().getCardView(payway).getPassword();
            if(StringUtils.isEmpty(account) || StringUtils.isEmpty(pwd))
            {
                makeToast("帐号或密码不能为空！");
                return;
            }
            payInfo.setCardAccount(account);
            payInfo.setCardPassword(pwd);
        }

        startPay(payInfo);
        // For wxpay the activity closes as soon as startPay returns, instead of waiting for a
        // callback.
        if(payway.equals("wxpay")){
            finish();
        }
    }

    protected void makeToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }


    // 开始支付
    private void startPay(PayInfo payInfo) {
        startedPayWay = payInfo.getPayWay();
        payHandler = PayHandlerFactory.create(payInfo.getPayWay());

        payHandler.init(this, payInfo);

        // Success and cancel are reported before finish(); a failure shows its status message and
        // finishes without reporting.
        payHandler.setPayCallback(new PayCallback() {

            @Override
            public void onPaySuccess() {
                reporter.reportSuccess();
                finish();
            }

            @Override
            public void onPayCancelled() {
                reporter.reportCancel();
                finish();
            }

            @Override
            public void onPayFailed(int statusCode, String statusMessage) {
                makeToast(statusMessage);
                finish();
            }

        });
        payHandler.pay();

        // The dialog request is sent from a new thread to mHandler, so it is queued on the main
        // thread only after pay() has returned.
        new Thread( new Runnable() {
            @Override
            public void run() {
                try {
                    mHandler.sendEmptyMessage(MSG_PAY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends data to the callback's handler with the given what, using a message taken from that
     * handler's pool.
     */
    public void postMessage(int what, PayInfo data, Handler callback){
        Message msg = callback.obtainMessage();
        msg.what = what;
        msg.obj = data;
        msg.sendToTarget();
    }


    @Override
    public void onBackPressed() {
        // The superclass call closes the screen before the cancel is reported; the failed password
        // check in onActivityResult also ends here.
        super.onBackPressed();
        reporter.reportCancel();
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Example: RESULT_OK with payment_type wanyoubi and result 1 reports success and finishes,
        // while result 0 or a missing result goes through onBackPressed and is reported as a
        // cancel. Any other payment_type, request code or result code is passed to the current
        // PayHandler if one exists.
        if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_OTHER) {
            String paymentType = data.getStringExtra("payment_type");
            if("wanyoubi".equals(paymentType)){
                //验证密码
                int result = data.getIntExtra("result", 0);
                if(1== result){
                    //支付成功
                    reporter.reportSuccess();
                    finish();
                }else{
                    //支付失败或取消
                    onBackPressed();
                }
            }else if(null != payHandler){
                payHandler.onActivityResult(requestCode, resultCode,
                        data);
            }
        }else if (payHandler != null) {
            payHandler.onActivityResult(requestCode, resultCode,
                    data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
