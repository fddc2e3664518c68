/*
 * A demo screen that drives the GameMethod singleton. onCreate configures it and registers five
 * listeners before calling its onCreate, and each lifecycle callback forwards to the matching
 * GameMethod method. Clicks routed through onClick start login, logout, payment, exit,
 * float-button, coin and role reports. Results return through the listeners, which show a toast
 * and sometimes update shared state: a successful login stores the account in the static
 * loginAccount, which payment, coin and role reports then read, and the exit listener sets
 * isGameExit, which decides whether onDestroy ends the process. A private preferences file holds a
 * dialog delay in milliseconds, written by one button and read by another.
 */
package mobi.zendanix.integrate.channeldemo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;


import java.util.UUID;

import mobi.zendanix.integrate.game.GameCoinInfo;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

public class MyActivity extends Activity {

    private EditText etMoney;
    private EditText etProductId;
    private EditText etProductName;
    private EditText etDialogTime;
    private Button btnDialogTime;
    /**
     * Static, so it outlives this activity instance. It stays empty until onLoginSuccess sets it,
     * and the pay button refuses to build a payment while it is null or empty.
     */
    public static String loginAccount = "";
    private SharedPreferences sharedPreferences;
    /**
     * Set only by the exit listener. When true, onDestroy calls System.exit after GameMethod has
     * been told about the destroy.
     */
    private boolean isGameExit;
    /**
     * Only shows a toast for either outcome, and no init state is kept, so the buttons stay usable
     * after a failed init.
     */
    private final GameSDKInitListener gameSDKInitListener = new GameSDKInitListener() {
        @Override
        public void onInitSuccess() {
            showToast("初始化成功");
        }

        @Override
        public void onInitFailed(int code, String msg) {
            showToast("初始化失败");
        }
    };
    private final GameSDKLoginListener gameSDKLoginListener = new GameSDKLoginListener() {
        @Override
        public void onLoginFailed(int code, String msg) {
            showToast("登录失败");
            // Starts login again at once on every failure, while a cancel shows a toast and does
            // not retry.
            GameMethod.getInstance().login(MyActivity.this);
        }

        @Override
        public void onLoginSuccess(UserInfo info) {
            showToast("登录成功");
            loginAccount = info.getLoginAccount();
            // Reports an enterServer role event straight after login, using the account that was
            // just stored.
            saveRoleInfo("enterServer");
        }

        @Override
        public void onLoginCancel() {
            showToast("登录取消");
        }
    };
    private final GameSDKLogoutListener gameSDKLogoutListener = new GameSDKLogoutListener() {
        @Override
        public void onLogoutSuccess() {
            showToast("登出成功");
            // After a successful logout the login flow starts again, so the screen returns to a
            // logged-in state.
            GameMethod.getInstance().login(MyActivity.this);
        }

        @Override
        public void onLogoutFailed(int code, String msg) {
            showToast("登出失败");
        }
    };
    /**
     * Payment outcomes are only shown as toasts and change no state here.
     */
    private final GameSDKPaymentListener gameSDKPaymentListener = new GameSDKPaymentListener() {
        @Override
        public void onPaySuccess() {
            showToast("支付成功");
        }

        @Override
        public void onPayFailed(int code, String msg) {
            showToast("支付失败");
        }

        @Override
        public void onPayCancel() {
            showToast("支付取消");
        }

        @Override
        public void onPayFinished(int code, String msg) {
            // Shows the message passed in rather than a fixed text.
            showToast(msg);
        }
    };
    private final GameSDKExitListener gameSDKExitListener = new GameSDKExitListener() {
        @Override
        public void onExit(int code, String msg) {
            isGameExit = true;
            showToast("确定退出");
            // Finishing leads to onDestroy, which finds isGameExit already true and ends the
            // process.
            MyActivity.this.finish();
        }

        @Override
        public void onCancel(int code, String msg) {
            isGameExit = false;
            showToast("退出取消");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);

        // Private preferences file shared by the two dialog-delay buttons.
        sharedPreferences = getSharedPreferences("ZendaNix", Activity.MODE_PRIVATE);

        etMoney = findViewById(R.id.et_sale_money);
        etProductId = findViewById(R.id.et_product_id);
        etProductName = findViewById(R.id.et_product_name);
        etDialogTime = findViewById(R.id.et_dialog_time);
        btnDialogTime = findViewById(R.id.btn_dialog_time);

        // Orientation and debug are set statically before the listeners and the instance's
        // onCreate, so they are in place when it runs.
        GameMethod.setScreentOrient(2);
        GameMethod.setDebug(true);
        GameMethod.getInstance().setGameName("融合演示包");
        GameMethod.getInstance().setGameSDKInitListener(gameSDKInitListener);
        GameMethod.getInstance().setGameSDKLoginListener(gameSDKLoginListener);
        GameMethod.getInstance().setGameSDKLogoutListener(gameSDKLogoutListener);
        GameMethod.getInstance().setGameSDKPaymentListener(gameSDKPaymentListener);
        GameMethod.getInstance().setGameSDKExitListener(gameSDKExitListener);
        // Called last, after every listener is registered, so callbacks raised from it can reach
        // the listeners set above.
        GameMethod.getInstance().onCreate(this);
    }

    @Override
    public void onBackPressed() {
        // Back does not close the activity directly. The exit flow answers through
        // gameSDKExitListener, which either finishes the activity or only shows a cancel toast.
        GameMethod.getInstance().exit(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GameMethod.getInstance().onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GameMethod.getInstance().onDestroy(this);
        // Only after a confirmed exit. A finish for any other reason leaves the process running.
        if (isGameExit) {
            System.exit(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GameMethod.getInstance().onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        GameMethod.getInstance().onPause(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        GameMethod.getInstance().onStart(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        GameMethod.getInstance().onRestart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameMethod.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GameMethod.getInstance().onConfigurationChanged(this, newConfig);
    }

    /**
     * Passed to showFloatButton and then flipped, so the first click sends false, the second true,
     * and so on.
     */
    boolean isShow = false;

    public void onClick(View v) {
        // Ids not listed in the cases fall through with no action.
        switch (v.getId()) {
            case R.id.btn_login:
                //登录
                GameMethod.getInstance().login(this);
                break;
            case R.id.btn_logout:
                //注销
                GameMethod.getInstance().logout(this);
                break;
            case R.id.btn_pay:
                //支付
                if (loginAccount == null || loginAccount.equals("")) {
                    showToast("您还没有登录");
                    return;
                }
                // Each click builds a new PayInfo with a random UUID as its order id.
                PayInfo payInfo = new PayInfo();
                payInfo.setGameServerId(910);
                payInfo.setCpOrderId(UUID.randomUUID().toString());
                // An empty amount falls back to 1. Otherwise the text must parse as an int, and
                // non-numeric text throws NumberFormatException, which nothing here catches.
                if (TextUtils.isEmpty(etMoney.getText().toString())) {
                    payInfo.setTotalFee(1);
                } else {
                    payInfo.setTotalFee(Integer.parseInt(etMoney.getText().toString()));
                }
                payInfo.setRatio(10);
                payInfo.setIsChange(false);
                payInfo.setCoinName("黄金");
                payInfo.setProductId(etProductId.getText().toString());
                payInfo.setProductName(etProductName.getText().toString());
                GameMethod.getInstance().pay(MyActivity.this, payInfo);
                break;
            case R.id.btn_exit:
                //退出
                GameMethod.getInstance().exit(this);
                break;
            case R.id.btn_show_floatbutton:
                //切换悬浮按钮
                GameMethod.getInstance().showFloatButton(MyActivity.this, isShow);
                isShow = !isShow;
                break;
            case R.id.btn_gain_gamecoin:
                //增加游戏币
                gainGameCoin();
                break;
            case R.id.btn_consume_gamecoin:
                //消耗游戏币
                consumeGameCoin();
                break;
            case R.id.btn_enter_server:
                //进入游戏服务器时上传相关数据信息
                saveRoleInfo("enterServer");
                break;
            case R.id.btn_create_role:
                //创建角色时上传相关数据信息
                saveRoleInfo("createRole");
                break;
            case R.id.btn_level_up:
                //角色等级提升时上传相关数据信息
                saveRoleInfo("levelUp");
                break;
            case R.id.btn_castle_rank:
                //王城等级提升上传相关数据信息
                saveRoleInfo("castleRank");
                break;
            case R.id.btn_setting_delay:
                // Input is in seconds and is stored in milliseconds: entering 5 stores 5 * 1000 =
                // 5000 under sm_notice_play_time.
                String time = etDialogTime.getText().toString();
                long setTime = 0;
                try {
                    setTime = Integer.parseInt(time) * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unparseable text is logged and leaves setTime at 0, and 0 is never written, so
                // any previously stored delay remains.
                if (setTime != 0) {
                    Log.e("example_debug", "setTime = " + setTime);
                    sharedPreferences.edit().putLong("sm_notice_play_time", setTime).apply();
                }
                break;
            case R.id.btn_dialog_time:
                // Reads back the stored milliseconds, with 0 when nothing has been saved, which
                // selects the not-configured label.
                long playTime = sharedPreferences.getLong("sm_notice_play_time", 0);
                Log.e("example_debug", "sm_notice_play_time = " + playTime);
                if (playTime == 0) {
                    btnDialogTime.setText("弹窗未配置延后显示");
                } else {
                    // Integer division drops the remainder: 5000 shows as 5 seconds and 1500 as 1.
                    long showTime = playTime / 1000;
                    btnDialogTime.setText("弹窗" + showTime + "秒后显示");
                }
                break;
        }
    }

    /**
     * Reports a gain of 100 coins for the logged-in account with fixed role details, stamped in
     * Unix seconds.
     */
    private void gainGameCoin() {
        GameCoinInfo gameCoinInfo = new GameCoinInfo();
        gameCoinInfo.setCoinNumber(100);
        gameCoinInfo.setRoleId(loginAccount);
        gameCoinInfo.setRoleName("宇智波斑");
        gameCoinInfo.setRoleLevel("3");
        gameCoinInfo.setServerId("1");
        gameCoinInfo.setCoinTime(System.currentTimeMillis() / 1000);
        GameMethod.getInstance().gainGameCoin(this, gameCoinInfo);
    }

    /**
     * Works like gainGameCoin but reports consuming 50 coins.
     */
    private void consumeGameCoin() {
        GameCoinInfo consumeGameCoinInfo = new GameCoinInfo();
        consumeGameCoinInfo.setCoinNumber(50);
        consumeGameCoinInfo.setRoleId(loginAccount);
        consumeGameCoinInfo.setRoleName("宇智波斑");
        consumeGameCoinInfo.setRoleLevel("3");
        consumeGameCoinInfo.setServerId("1");
        consumeGameCoinInfo.setCoinTime(System.currentTimeMillis() / 1000);
        GameMethod.getInstance().consumeGameCoin(this, consumeGameCoinInfo);
    }

    private void saveRoleInfo(String roleType) {
        /*
            RoleType说明
            createRole   :   表示用户在服务器创建角色的时候调用到的接口
            levelUp     :   表示用户在游戏中角色升级时调用到的接口
            castleRank  :   表示角色在游戏中城堡等级发生变化时调用到的接口
            enterServer :   表示用户在进入游戏时调用到的接口
         */
        RoleInfo roleInfo = new RoleInfo();

        //游戏用户名（Open ID）
        roleInfo.setOpenId(loginAccount);
        //角色所在游戏区域名称
        roleInfo.setArea("十一区XXX");
        //角色所在游戏区域的ID
        roleInfo.setAreaId("11");
        //角色游戏id
        roleInfo.setRoleId(loginAccount);
        //角色名称
        roleInfo.setRoleName("无名1");
        //角色所在工会名称
        roleInfo.setSociaty("XX公会");
        //VIP等级
        roleInfo.setVip("10");
        //上报类型
        roleInfo.setRoleType(roleType);
        // Each of the four known types fills level and castle rank from the etMoney field text,
        // and any other type skips both setters.
        if (roleType.equals("createRole")) {
            roleInfo.setLevel(etMoney.getText().toString());
            roleInfo.setCastleRank(etMoney.getText().toString());
        } else if (roleType.equals("enterServer")) {
            roleInfo.setLevel(etMoney.getText().toString());
            roleInfo.setCastleRank(etMoney.getText().toString());
        } else if (roleType.equals("levelUp")) {
            roleInfo.setLevel(etMoney.getText().toString());
            roleInfo.setCastleRank(etMoney.getText().toString());
        } else if (roleType.equals("castleRank")) {
            roleInfo.setLevel(etMoney.getText().toString());
            roleInfo.setCastleRank(etMoney.getText().toString());
        }
        // A single timestamp in Unix seconds serves as both the creation time and the level-change
        // time.
        long now = System.currentTimeMillis() / 1000;
        //注册时间，单位为秒
        roleInfo.setRoleCreateTime(now);
        //改变等级时间，单位为秒
        roleInfo.setLevelChangeTime(now);
        //玩家拥有游戏币总数
        roleInfo.setTotalCoin(10086);
        //调用GameMethod设置用户角色信息
        GameMethod.getInstance().saveRoleInfo(this, roleInfo);
    }


    /**
     * Every listener reports through here, so each result is both toasted and logged under the
     * example_debug tag.
     */
    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        Log.v("example_debug", "demo " + msg);
    }
}
