/*
 * Connects the Unity game to the Android host and to a channel SDK through static methods that
 * take and return strings. init must run first: it stores the Activity and the ChannelService, and
 * most other methods use both fields without checking them. Login and pay requests carry a
 * "callback" of the form "GameObject:Method". The channel later answers through LoginCallback or
 * PayCallback, which build a JSON reply with "code" and "msg" and pass it to doCallback for
 * UnityPlayer.UnitySendMessage. The rest read device, locale, clipboard or memory data, open URLs
 * or updates, or return fixed configuration strings.
 */
package com.almevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.getui.push.GetuiPushId;
import com.igexin.sdk.PushManager;
import com.almevia.adapter.BridgeCallback;
import com.almevia.adapter.ChannelService;
import com.almevia.adapter.LoginCallback;
import com.almevia.adapter.Order;
import com.almevia.adapter.PayCallback;
import com.almevia.adapter.Role;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so all callers share one account, one callback target and one Activity
 * for the whole process.
 */
public class PlatformBase {

    /**
     * Set only by loginSuccess and read by the two real-name query methods, so it stays null until
     * a channel login has succeeded.
     */
    protected static String userAccount;
    /**
     * Filled once by init from the ChannelService; PlatformGetName and PlatformGetChannel return
     * null before init.
     */
    private static String channel;
    private static String platform;

    public static Activity sActivity;
    public static ChannelService sPlatformHelper;
    /**
     * Set to true by every PlatformLogin call and never reset within this class.
     */
    public static boolean isClickLogin = false; //记录是否主动点击的登录按钮
    /**
     * loginParams and sLuaFuncLogin both keep the raw JSON of the most recent PlatformLogin
     * request.
     */
    public static String loginParams = null;//上一次登录的参数
    public static String sLuaFuncLogin;
    /**
     * Read only when the channel reports a login result, so a second PlatformLogin made before the
     * first one answers sends both results to the newer callback.
     */
    private static String callbackStr;//回调函数名
    private static View sViewSplash = null;
    private static RelativeLayout sVideoLayout = null;
    /**
     * Holds the overlay view most recently inflated by addSplashViewFangCengMi, so that
     * hideSplashViewFangCengMi can reach it later.
     */
    private static View sViewSplashFangCengMi = null;

    //登录回调
    private static LoginCallback loginCallback = new LoginCallback() {
        // Stores the account for later real-name queries and reports it to JediDataHelper before
        // building the reply; login_type is fixed at 1 here, while sdkSwitchAccount passes a
        // caller-given value.
        @Override
        public void loginSuccess(String accountId, String session, String loginChannel) {
            userAccount = accountId;
            JediDataHelper.loginPlat(userAccount);
            // Reply shape expected by the game: code 1, the channel's id and session, the channel
            // name, and msg "success".
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", 1);
                jsonObject.put("login_id", accountId);
                jsonObject.put("login_session", session);
                jsonObject.put("login_type", 1);
                jsonObject.put("login_channel", loginChannel);
                jsonObject.put("msg", "success");
                doCallback(callbackStr, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Keeps the same keys as a success reply, with code 0, empty id, session and channel, and
        // the channel's failure text in msg.
        @Override
        public void loginFail(String msg) {
            Log.e(TAG, msg);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", 0);
                jsonObject.put("login_id", "");
                jsonObject.put("login_session", "");
                jsonObject.put("login_type", 1);
                jsonObject.put("login_channel", "");
                jsonObject.put("msg", msg);
                doCallback(callbackStr, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    //实名认证回调
    public static BridgeCallback bridgeCallback = new BridgeCallback() {
        // Only "realname" and "realnameQuery" results are forwarded, always to object Main, method
        // OnRequestProtectData; results for any other method name are only logged.
        @Override
        public void doCallback(String methodName, String result) {
            if ("realname".equals(methodName) || "realnameQuery".equals(methodName)) {
                Log.d("实名认证" + methodName, result);
                UnityPlayer.UnitySendMessage("Main", "OnRequestProtectData", result);
            } else  {
                Log.d("实名认证", "返回报错");
            }
        }
    };

    /**
     * Posts addSplashViewFangCengMi to the UI thread with sActivity; that method shows the overlay
     * and then hides it after one second.
     */
    private static void hideSplashView() {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addSplashViewFangCengMi(sActivity);
            }
        });
    }

    //设备的推送ID
    public static String getDevicePushId() {
        // Returns the push SDK's id exactly as given; getNotificationDeviceId below adds a cached
        // fallback for a null id.
        return GetuiPushId.getPushId();
    }

    //获取推送ID，取不到时使用上次保存的值
    public static String getNotificationDeviceId(){
        // A non-null id is saved and returned. A null id falls back to the last saved one.
        // Example: a call that gets "abc" stores it, and a later call that gets null returns
        // "abc". If nothing has ever been saved, the result is "unknown".
        String cid = GetuiPushId.getPushId();
        // getPreferences is keyed to this Activity's class, so the cached id is visible only
        // through that Activity.
        SharedPreferences sharedPreferences = sActivity.getPreferences(Context.MODE_PRIVATE);
        if (cid != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("GetuiPushId", cid);
            // commit writes synchronously on the calling thread, so the id is saved before the
            // method returns.
            editor.commit();
        } else {
            cid = sharedPreferences.getString("GetuiPushId", "unknown");
        }
        return cid;
    }


    /**
     * 初始化配置信息
     */
    public static void init(Activity activity, ChannelService helper) {
        // Both fields are assigned before anything else because the following lines and nearly
        // every later method read them.
        sActivity = activity;
        sPlatformHelper = helper;
        // Platform and channel are read once and cached here. RefreshTotalTime asks the helper for
        // the channel again instead of using this cache.
        platform = sPlatformHelper.getPlatformName();
        channel = sPlatformHelper.getPlatformChannel();
        //设置环境
        JediDataHelper.init(sActivity, "CN-p16", platform + "|" + channel);
        // The push id passed here is whatever the SDK has at init time and may still be null; this
        // class never sends it again.
        JediDataHelper.setPushId(GetuiPushId.getPushId());
        JediRNVerifyHelper.getInstance().initSDK(sActivity, "cn_p16", channel);

        // The push SDK gets the application context rather than the Activity.
        PushManager.getInstance().initialize(sActivity.getApplicationContext());

        TalkingDataHelper.init(activity, platform);

        // At startup an AppUpdate is created only to delete any file left over from an earlier
        // update download.
        AppUpdate update =new AppUpdate(activity);
        update.delDownloadFile();
    }

    //得到游戏包的渠道
    public static String PlatformGetName() {
        return platform;
    }

    //得到游戏包的渠道号
    public static String PlatformGetChannel() { return channel; }

    //登录
    public static String PlatformLogin(String str) throws Exception {
        // All three fields are updated before parsing. str must be JSON with a "callback" string;
        // if that key is missing, getString throws JSONException to the caller.
        isClickLogin = true;
        loginParams = str;
        sLuaFuncLogin = str;
        JSONObject jsonObject = getJsonObjectFromString(str);
        callbackStr = jsonObject.getString("callback");
        // The result arrives later through loginCallback; this method returns null at once,
        // whatever the outcome.
        sPlatformHelper.doLogin(loginCallback);
        return null;
    }

    //登出
    public static String PlatformLogout(int forceQuit) {
        // Delegates to the channel and returns an empty string; forceQuit does not change the
        // call.
        sPlatformHelper.PlatformLogout();
        return "";
    }

    //其他
    public static String invokeNativeCommon(String signParam) {
        try {
            JSONObject jsonSignParam = new JSONObject(signParam);
            // Selects a branch by methodName. Only "RefreshTotalTime" reads further input, and
            // every path returns "". Parse errors are printed and swallowed.
            String methodName = jsonSignParam.getString("methodName");
            String methodParams = null;
            //实名认证资料
            if(methodName.equals("PlatformRealNameData")){
                //查询资料
            }else if(methodName.equals("GetRealNameDataTotalPay")){
                //查询充值额度
            }else if(methodName.equals("PlatformGoVerify")){
                //实名认证
            }else if(methodName.equals("RefreshTotalTime")){
                //累计在线时长
                methodParams = jsonSignParam.getString("methodParams");
                // methodParams is a JSON string nested inside the request, so it is parsed again.
                // For example,
                // {"methodName":"RefreshTotalTime","methodParams":"{\"ts\":100,\"ol_time\":60}"}
                // gives ts 100 and ol_time 60.
                JSONObject jsonMethodParams = new JSONObject(methodParams);
                int ts = jsonMethodParams.getInt("ts");
                int ol_time = jsonMethodParams.getInt("ol_time");
            }else{
                //其他
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    //复制到剪贴板
    public static String writeClipBoardString(String value) {
        try {
            ClipboardManager cm = null;
            // All three steps are guarded by the same API-level check; any exception is printed,
            // and the method returns "" whether or not the copy succeeded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                cm = (ClipboardManager)sActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            }
            ClipData mClipData = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // "Label" becomes the clip's description; the text that gets pasted is value.
                mClipData = ClipData.newPlainText("Label", value);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                cm.setPrimaryClip(mClipData);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    //TalkingData
    //设置账号
    public static String setAccount(String accountId) {
        TalkingDataHelper.setAccount(accountId);
        return "";
    }

    //分区
    public static String setGameServer(String gameServer) {
        TalkingDataHelper.setGameServer(gameServer);
        return "";
    }

    //玩家等级
    public static String setLevel(String level) {
        // level must be a decimal integer string: "12" becomes 12, while "" or "12a" throws
        // NumberFormatException, which is not caught here.
        TalkingDataHelper.setLevel(Integer.valueOf(level));
        return "";
    }


    public static String GetGameName2(String language)
    {
        // Matches language codes exactly and case-sensitively, so "ZH" or "fr" gets the default,
        // which is the same title the "ja" branch returns.
        if (language.equals("zh"))
            return "正统三国";
        if (language.equals("zh_hant"))
            return "正統三國";
        if (language.equals("ja"))
            return "三国炎血伝";
        if (language.equals("ko"))
            return "문정천하";
        if (language.equals("en"))
            return "Kingdoms Go";

        //default
        return "三国炎血伝";
    }

    public static String getDeviceIMEI() {
        // Returns the UUID from AppUtils.getDeviceUUID, not AppUtils.getDeviceIMEI; getDeviceImei
        // below is the method that calls the latter.
        return getDeviceUUID();
    }

    //游戏配置项
    public static String getGameConfig(String key) {
        // Unknown keys get null, not "". The values agree with the dedicated getters further down:
        // CoverRelogin with PlatformIsCoverRelogin, NeedSdkExit with PlatformIsNeedPlatformExit,
        // LogoType with getLogoType.
        if (key.equals("Oversea"))
            return "0";
        if (key.equals("NeedSdkExit"))
            return "1";
        if (key.equals("CoverRelogin"))
            return "1";
        if (key.equals("LogoType"))
            return "2";
        return null;
    }

    //切换账号后通知游戏
    public static void sdkSwitchAccount(final String userId, final String token, final int loginChannel, final boolean isRelogin) {
        try {
            // isRelogin picks the target: true sends to Main:OnRelogin, false to
            // Main:onAccountChangeInGame. Both come from fixed JSON literals, not from caller
            // input.
            JSONObject json = getJsonObjectFromString(isRelogin ? "{\"callback\":\"Main:OnRelogin\",\"otherParams\":\"\"}"
                    : "{\"callback\":\"Main:onAccountChangeInGame\",\"otherParams\":\"\"}");
            // The local variable hides the static callbackStr, so the login target saved by
            // PlatformLogin is left unchanged.
            String callbackStr = json.getString("callback");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", 1);
                jsonObject.put("login_id", userId);
                jsonObject.put("login_session", token);
                // Unlike loginSuccess, login_type carries the caller's loginChannel and there is
                // no login_channel key; userAccount is not updated by an account switch.
                jsonObject.put("login_type", loginChannel);
                jsonObject.put("msg", "success");
            } catch (JSONException e) {
                Log.w(TAG, "sdkSwitchAccount " + e.toString());
            }
            // Sent even if a put above failed, in which case the reply lacks the keys that come
            // after the failed one.
            doCallback(callbackStr, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //显示退出界面
    public static String PlatformDoSdkExit(String str) {
        // str is not read; exiting is left to the channel helper.
        sPlatformHelper.PlatformDoSdkExit();
        return null;
    }

    //显示切换账号界面
    public static String PlatformSwitchAccount(String str) throws JSONException {
        // Only logs out through the channel helper; the game is notified of a new account
        // separately through sdkSwitchAccount.
        sPlatformHelper.PlatformLogout();
        return null;
    }

    //显示充值界面
    public static String PlatformPay(String str) throws JSONException {
        JSONObject json = getJsonObjectFromString(str);
        // Declared final so the PayCallback below can capture it; the pay result goes to this
        // request's callback, not to the login one.
        final String callbackStr = json.getString("callback");
        // otherParams is itself a JSON string and is parsed a second time. If that parse fails,
        // order stays null and is still passed to doPay; a parsed order goes through the
        // real-name pay rules first.
        String otherParams = json.getString("otherParams");
        Order order = null;
        try {
            order = new Order("p16u3d", new JSONObject(otherParams));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passes the channel's code and msg to the game unchanged.
        PayCallback callback = new PayCallback() {
            @Override
            public void payFinish(int code, String msg) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", code);
                    jsonObject.put("msg", msg);
                    Log.d("支付成功", callbackStr + jsonObject.toString());
                    doCallback(callbackStr, jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        if (order == null) {
            sPlatformHelper.doPay(order, callback);
        } else {
            // The real-name helper gets the order, the callback and the channel helper, so it can
            // go on to the payment itself after its check.
            JediRNVerifyHelper.getInstance().doPayQuery(order, callback, sPlatformHelper);
        }
        return null;
    }

    /**
     * Same reply format as PlatformPay, but sends the order straight to the channel with no
     * real-name query first.
     */
    public static String channelCallPay(Order order, final String callbackStr) throws JSONException {
        sPlatformHelper.doPay(order, new PayCallback() {
            @Override
            public void payFinish(int code, String msg) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", code);
                    jsonObject.put("msg", msg);
                    Log.d("支付成功", callbackStr + jsonObject.toString());
                    doCallback(callbackStr, jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return null;
    }

    //完整角色信息数据收集
    public static String PlatformSubmitUinfo(String str) {
        try {
            Log.d("角色", str);
            // Role's type is static and is read here without being set, so the value sent depends
            // on earlier calls such as the setType(0) in PlatformSubmitUinfoCreateRole.
            JSONObject jsonObject = new JSONObject(str);
            Role role = new Role("p16u3d", jsonObject);
            // The channel helper and JediDataHelper receive the same Role and type, in that order.
            sPlatformHelper.submitUinfo(role, Role.getType());
            JediDataHelper.uploadRoleInfo(role, Role.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //仅角色创建数据收集
    public static String PlatformSubmitUinfoCreateRole(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            Role role = new Role("p16u3d", jsonObject);
            // Sets the static type after the Role is built, so both submissions below report type
            // 0, and any later reads of Role.getType see 0 too.
            Role.setType(0);
            sPlatformHelper.submitUinfo(role, Role.getType());
            JediDataHelper.uploadRoleInfo(role, Role.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //用于定制游戏币名称/价格模板
    public static String getPriceInfo() throws JSONException {

        JSONObject obj = new JSONObject();
        // A display template with a {0} placeholder for the amount.
        obj.put("tag", "￥{0}");

        // cash price     包比例         虚拟币
        double priceTable[][] = new double[][]{
                {30, 2, 300},
                {500, 1, 5000},
                {300, 1, 3000},
                {100, 1, 1000},
                {50, 1, 500},
                {10, 1, 100},
                {1000, 1, 10000},
                {2000, 1, 20000},
        };
        // Each row {price, ratio, coins} becomes a three-element array, with the price kept as a
        // double and the other two cast to int. For example, {30, 2, 300} gives 30, 2 and 300. The
        // rows stay in table order and are not sorted.
        JSONArray priceList = new JSONArray();
        for(int i = 0; i < priceTable.length; i++){
            double p[] = priceTable[i];
            JSONArray priceRow = new JSONArray();
            priceRow.put(p[0]);
            priceRow.put((int)p[1]);
            priceRow.put((int)p[2]);
            priceList.put(priceRow);
        }
        obj.put("price", priceList);


        JSONObject giftObj = new JSONObject();
        // The gift section carries a type of 1 and its own price list, kept separate from the
        // plain price list.
        giftObj.put("type", 1);

        // 价格, id, 虚拟币数量, 附加值
        double giftPriceTable[][] = new double[][]{
                {42, 101, 420, 180},
                {60, 102, 600, 120},
                {180, 103, 1800, 400},
                {180, 104, 1800, 400},
                {240, 105, 2400, 600},
                {240, 106, 2400, 600},
                {60, 107, 600, 300},
                {180, 108, 1800, 800},
                {6, 201, 60, 150},
                {30, 202, 300, 128},
                {148, 203, 1480, 400},
                {148, 204, 1480, 400},
                {198, 205, 1980, 600},
                {198, 206, 1980, 600},
                {30, 207, 300, 200},
                {98, 208, 980, 800},
                {6, 209, 60, 120},
                {6, 210, 60, 120},
                {6, 211, 60, 120},
                {30, 212, 300, 180},
                {30, 213, 300, 180},
                {30, 214, 300, 300},
                {30, 215, 300, 75},
                {6, 216, 60, 207},
                {30, 217, 300, 210},
                {98, 218, 980, 400},
                {30, 219, 300, 150},
                {6, 220, 60, 36},
                {98, 221, 980, 300},
                {148, 222, 1480, 500},
                {148, 223, 1480, 500},
                {148, 224, 1480, 500},
                {148, 225, 1480, 500},
                {198, 226, 1980, 800},
        };

        // Gift rows have four columns: price (double), id (int), coins (int) and bonus (double).
        // For example, {42, 101, 420, 180} gives 42, 101, 420 and 180. Ids 103 and 104 share
        // identical values but remain separate entries.
        JSONArray giftPriceList = new JSONArray();
        for(int i = 0; i < giftPriceTable.length; i++){
            double p[] = giftPriceTable[i];
            JSONArray giftRow = new JSONArray();
            giftRow.put(p[0]);
            giftRow.put((int)p[1]);
            giftRow.put((int)p[2]);
            giftRow.put(p[3]);
            giftPriceList.put(giftRow);
        }
        giftObj.put("price", giftPriceList);

        obj.put("gift", giftObj);



        // Result shape: {"tag":...,"price":[[...],...],"gift":{"type":1,"price":[[...],...]}}.
        return obj.toString();
    }


    public static String getPlayerArea() {
        // Lower-cases the default locale's country, for example "CN" to "cn"; if the locale has no
        // country, the result is "".
        return Locale.getDefault().getCountry().toLowerCase();
    }

    /**
     * 设置语言列表
     */
    public static String getLanguageMap() {
        //返回给客户端的语言列表。
        String langTable[][] = new String[][]{
                {"zh_cn", "简体中文", "选择语言", "确定"},
        };

        // Each row is copied string by string, giving [["zh_cn",...]] with code, display name,
        // prompt and confirm label; the single code matches DefaultLang in getSDKConfig.
        JSONArray langList = new JSONArray();
        for (int i = 0; i < langTable.length; i++) {
            String p[] = langTable[i];
            JSONArray langRow = new JSONArray();
            for (String s : p) {
                langRow.put(s);
            }
            langList.put(langRow);
        }
        return langList.toString();
    }

    /**
     * 当前时间戳
     */
    public static String getInitTimeMillis(String param) {
        // param is not read; the result is the current epoch time in milliseconds, as a decimal
        // string.
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 设置SDK config
     */
    public static String getSDKConfig() {
        return "{\"DefaultLang\":\"zh_cn\",\"LangMode\":1}";
    }

    //得到设备型号
    public static String getDeviceModel() {
        return AppUtils.getDeviceModel(sActivity);
    }

    //设备唯一标识符
    public static String getDeviceId() {
        // getDeviceIMEI, getDeviceId and getDeviceUUID all return the same AppUtils UUID.
        return getDeviceUUID();
    }

    //返回app的包名
    public static String getPackageName() {
        return sActivity.getPackageName();
    }

    //返回app的包名
    public static String getPackageName(String param) {
        // This overload ignores param and returns the same package name as the no-argument one.
        return sActivity.getPackageName();
    }

    public static String getDeviceImei() {
        return AppUtils.getDeviceIMEI(sActivity);
    }

    public static String openUrlInApp(String url) {
        // The URL reaches WebViewActivity as the "url" extra; the call needs sActivity, so it must
        // come after init.
        Intent intent = new Intent(sActivity, WebViewActivity.class);
        intent.putExtra("url", url);
        sActivity.startActivity(intent);
        return null;
    }

    public static String openUrl(String param) {
        // Hands the URI to any app that handles ACTION_VIEW; if none is installed, startActivity
        // throws ActivityNotFoundException, which is not caught here.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(param));
        sActivity.startActivity(intent);
        return "";
    }

    public static String getDeviceUUID() {
        return AppUtils.getDeviceUUID(sActivity);
    }

    //更新
    public static String doPackageUpdate(String str){
        try {
            JSONObject jsonObject = new JSONObject(str);
            String downUrl = jsonObject.getString("url");
            // mode selects the update type: 1 gives "apk", 2 gives "web", and any other number
            // gives "other". A missing url, mode or force key throws JSONException, so no update
            // starts.
            int type = jsonObject.getInt("mode");
            int force = jsonObject.getInt("force");
            String updateType = "other";
            if(type == 1)
                updateType = "apk";
            else if(type == 2)
                updateType = "web";
            AppUpdate update =new AppUpdate(sActivity);
            update.callUpdate(downUrl, updateType, null, force, null);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //闪屏
    public static String needShowFlashScreen(){
        Log.d("beforeEnter", "needShowFlashScreen被调用");
        // Always answers "0"; the log line records that the game asked.
        return "0";
    }

    //解析JSON字符串，失败时返回null
    protected static JSONObject getJsonObjectFromString(String json) {
        // Returns null for invalid JSON instead of throwing. PlatformLogin, PlatformPay and
        // doCallbackWithParams use the result directly, so their input must parse.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    //按参数中的callback回调
    public static void doCallbackWithParams(String callbackMsg, String msg) {
        // Expects a wrapper such as {"callback":"Main:OnX"} and forwards msg to that target; a
        // missing key is printed and nothing is sent.
        JSONObject jsonObject = getJsonObjectFromString(callbackMsg);
        try {
            String callback = jsonObject.getString("callback");
            doCallback(callback, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //回调
    public static void doCallback(String callbackStr, String msg) {
        // The callback string has the form "GameObject:Method". For example, "Main:OnRelogin"
        // sends msg to the Unity object Main, method OnRelogin. Anything after a second colon is
        // ignored. A string without a colon gets the error logged here and nothing is sent.
        String[] strings = callbackStr.split(":");
        if (strings.length < 2) {
            Log.e("MyPlatform", "callback str:" + callbackStr + " error");
            return;
        }
        UnityPlayer.UnitySendMessage(strings[0], strings[1], msg);
    }

    /**
     * Package-private log tag. All static fields are set before any method that logs with it can
     * run.
     */
    static String TAG = "MyPlatformBase";

    //客服
    public static String PlatformOpenKefu(String t) {
        // Every key in t is appended as "&key=value", with only the value URL-encoded. For
        // example, {"role":"a b"} adds "&role=a%20b".
        try {
            JSONObject jsonObj = new JSONObject(t);
            String extend="";
            Iterator<String> it =  jsonObj.keys();

            while (it.hasNext()) {
                String k = it.next();
                extend += ("&" + k + "=" + Uri.encode(jsonObj.getString(k)));
            }

            String lang = Locale.getDefault().getLanguage();
            String area = Locale.getDefault().getCountry();


            // The device model is encoded, but the platform name and device id are inserted as
            // they are; lang and country come from the default locale, for example "zh" and "CN".
            String url  = String.format("pid=p16s&pltid=0&uphone=%s&platform=%s&deviceId=%s&lang=%s&country=%s",
                    Uri.encode(getDeviceModel()), PlatformGetName(), getDeviceId(), lang, area)+extend;

            url = "https://support.example/gate.php?" + url;
            // The full URL opens inside the app's WebViewActivity, not in an external browser.
            openUrlInApp(url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 提示
     */
    private static void showAlertView(String title, String message) {
        // Builds the title and message as separate centered TextViews with padding of 10 pixels;
        // setTextSize treats 23 and 18 as scaled pixels.
        TextView titleText = new TextView(sActivity);
        titleText.setText(title);
        titleText.setPadding(10, 10, 10, 10);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextSize(23);
        TextView msg = new TextView(sActivity);
        msg.setText(message);
        msg.setPadding(10, 10, 10, 10);
        msg.setGravity(Gravity.CENTER);
        msg.setTextSize(18);
        AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
        builder.setCustomTitle(titleText);
        builder.setView(msg);
        // The dialog can be dismissed with the back key as well as with the button, which has no
        // listener.
        builder.setCancelable(true);
        builder.setNegativeButton("\u0237\ufffd\ufffd", null);
        builder.create().show();

    }

    /**
     * 显示遮罩界面，1秒后隐藏
     */
    private static void addSplashViewFangCengMi(Activity activity) {

        // Looks up the layout by name through AppUtils, then adds it over the Activity content at
        // wrap-content size.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sViewSplashFangCengMi = inflater.inflate(AppUtils.getLayoutId(activity, "activity_splash_1"), null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        activity.addContentView(sViewSplashFangCengMi, layoutParams);
        sViewSplash.setVisibility(View.INVISIBLE);
        // A Handler made without a Looper binds to the calling thread, which is the UI thread when
        // this runs through hideSplashView; the overlay is hidden 1000 ms later.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                hideSplashViewFangCengMi();
            }

        }, 1000);
    }

    /**
     * 隐藏
     */
    private static void hideSplashViewFangCengMi() {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only changes visibility to INVISIBLE; the view stays attached to the Activity.
                sViewSplashFangCengMi.setVisibility(View.INVISIBLE);
            }
        });
    }

    public static String getClipBoardString() {
        ClipboardManager cm = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            cm = (ClipboardManager) sActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        // Returns text only when a primary clip exists and is plain text, and then reads only its
        // first item; every other case gives "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && cm != null && cm.hasPrimaryClip() && cm.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            ClipData cdText = cm.getPrimaryClip();
            ClipData.Item item = cdText.getItemAt(0);
            return item.getText().toString();
        } else {
            return "";
        }
    }

    public static String getTotalRam() {
        // Concatenating a double gives a string with a decimal part, such as "3721.0", or "0.0"
        // when reading fails.
        return "" + getTotalRam1(sActivity);
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static double getTotalRam1(Context context) {
        String path = "/proc/meminfo";
        double totalRam = 0 ;
        try {
            String memTotalKb = null;
            try{
                FileReader fileReader = new FileReader(path);
                BufferedReader br = new BufferedReader(fileReader,8192);
                // The first line of /proc/meminfo has the form "MemTotal: N kB", so element 1 of
                // the whitespace split is N in kilobytes.
                memTotalKb = br.readLine().split("\\s+")[1];
                br.close();
            }catch (Exception e){
                e.printStackTrace();
            }
            if(memTotalKb != null){
                // Kilobytes are converted to megabytes and rounded up. For example, 3809324 / 1024
                // = 3720.04, which ceil turns into 3721.
                totalRam = Math.ceil((Float.valueOf(memTotalKb).floatValue()/(1024))) ;
            }
        } catch (Exception e) {
            //解析失败时返回0
        }

        return totalRam;
    }

    public static String getBundleIdentifier() {
        return sActivity.getPackageName();
    }

    public static void copyAssetBundleZip(String str) {
        // Copies the bundled asset to the path str in 2048-byte chunks; FileOutputStream replaces
        // any existing file, and IO errors are printed rather than thrown.
        Log.d("beforeEnter", "copyAssetBundleZip被调用");
        InputStream is = null;
        OutputStream os = null;
        try
        {
            is = sActivity.getAssets().open("AssetBundle.zip");
            os = new FileOutputStream(str);
            byte [] buffer = new byte[2048];
            int count = 0;
            while((count = is.read(buffer)) != -1)
            {
                os.write(buffer, 0, count);
            }
            os.flush();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Both streams are closed after success or failure; a null stream is skipped because
            // it was never opened.
            try
            {
                if(null != is)
                    is.close();
                if(null != os)
                    os.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public static String PlatformRealNameData(String param) {
        // Runs on the UI thread with the account from the last successful login; param is not
        // read.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JediRNVerifyHelper.getInstance().beforeEnterGameQuery(userAccount);
            }
        });
        return "";
    }

    public static String GetRealNameDataTotalPay(String param) {
        // Same thread handling and account source as PlatformRealNameData, but starts the settings
        // query.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JediRNVerifyHelper.getInstance().fromSettingQuery(userAccount);
            }
        });
        return "";
    }

    public static String RefreshTotalTime(String param) {
        try {
            // param must be a JSON array [ts, ol_time] whose values org.json reads as Integer. A
            // fractional value fails the (int) unboxing with ClassCastException, which is not
            // caught here.
            JSONArray array = new JSONArray(param);
            int ts = (int)array.get(0);
            int ol_time = (int)array.get(1);
            JediRNVerifyHelper.getInstance().uploadPlayTsToServer(ts, ol_time);

            // Reads the channel from the helper again rather than using the field cached by init.
            String channel = sPlatformHelper.getPlatformChannel();
            // The channel verification starts only when the player has not yet verified, ol_time
            // is at least 60, and the channel is one of ten listed names (five names and their
            // "cs" forms). For example, ol_time 59 does nothing and 60 triggers it, and every
            // later refresh triggers it again until the flag is set.
            if (!JediRNVerifyHelper.isUserFinishVerify) {
                //sdk是否已经完成实名认证
                //不为真表示没有完成实名认证, 接着判断sdk是否需要验证
                if (ol_time >= 60 && (channel.equals("vivo") || channel.equals("vivocs")|| channel.equals("oppo") || channel.equals("oppocs") || channel.equals("meizu") || channel.equals("meizucs") || channel.equals("jule") || channel.equals("julecs") || channel.equals("lenovo") || channel.equals("lenovocs"))){
                    sPlatformHelper.doSDKRNVerify();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String isFunctionOpen(String str) {
        String openStatus = "0";
        // The key is lower-cased first, so "TDLog" matches "tdlog". Results are "1" for on, "0"
        // for off, and "-1" for any unknown key.
        switch (str.toLowerCase()) {
            case "protect":
                openStatus = "1";
                break;
            case "jedi_flash":
                openStatus = "0";
                break;
            case "tdlog":
                openStatus = "1";
                break;
            case "rateapp":
                openStatus = "0";
                break;
            case "sendappsinfo":
                openStatus = "1";
                break;
            case "chargediscount":
                openStatus = "0";
                break;
            case "dataeye":
                openStatus = "1";
                break;
            default:
                openStatus = "-1";
        }
        Log.d(TAG, str + " openstatus: " + openStatus);
        return openStatus;
    }






    public static String GetGameName() {
        // Always the simplified Chinese title, the same string GetGameName2("zh") returns.
        return "正统三国";
    }

    public static String PlatformCommon(String str) {
        return "";
    }

    public static String PlatformCompleteGuide() {
        return "";
    }

    /**
     * Returns null rather than "", as do PlatformLogEvent, afLogEvent, gameInitSuccess,
     * getClipText and openUrlPost; callers get a Java null from these.
     */
    public static String PlatformInit(String str) {
        return null;
    }

    public static String PlatformInitNaverCafe() {
        return "";
    }

    public static String PlatformInviteFriend(String str) {
        return "";
    }

    public static String PlatformIsCoverRelogin(String str) {
        return "1";
    }

    public static String PlatformIsNeedExitReLogin() {
        return "0";
    }

    public static String PlatformIsNeedPlatformExit() {
        return "1";
    }

    public static String PlatformIsNeedShowLargePay() {
        return "0";
    }

    public static String PlatformIsNeedShowUserCenter() {
        return "0";
    }

    public static String PlatformIsNeedSubUinfoCreateRole() {
        return "1";
    }

    public static String PlatformIsNeedSubmitUinfo() {
        return "1";
    }

    public static String PlatformLikeClick() {
        return "";
    }

    public static String PlatformLogEvent(String str) throws JSONException {
        return null;
    }

    public static String PlatformOpenNaverCafe() {
        return "";
    }

    public static String PlatformShareLink(String str) {
        return "";
    }

    public static String PlatformShareScreenshots(String str) {
        return "";
    }

    public static String PlatformShowUserCenter() {
        return "";
    }

    public static String PlatformdoGuestRegist() {
        return "";
    }

    public static String afLogEvent(String str) {
        return null;
    }

    public static String bindingAccount(String str) {
        return "";
    }

    public static String callUpdate(String str) {
        return "";
    }

    public static String gameInitSuccess() {
        return null;
    }

    /**
     * A fixed "cn", separate from getPlayerArea, which follows the device locale.
     */
    public static String getAppCountry() {
        return "cn";
    }

    public static String getClipText(String str) {
        return null;
    }

    public static String getDataEyeUid() {
        return "";
    }

    public static String getDebugIgnoreError() {
        return "1";
    }

    public static String getDeviceAAID() {
        return "";
    }

    public static String getDeviceIdfa() {
        return "";
    }

    public static String getDeviceIdfa(String str) {
        return "";
    }

    /**
     * Answers "zh", while getSDKConfig and getLanguageMap use the code "zh_cn".
     */
    public static String getLanguage() {
        return "zh";
    }

    public static String getLoadingAnimationEnableBack() {
        return "";
    }

    public static String getLoadingAnimationType() {
        return "";
    }

    public static String getLogoType(String str) {
        return "2";
    }

    public static String getMainServerUrl() {
        return "https://game.example";
    }

    public static String getNetState() {
        return "";
    }

    public static String getOppoVipLevel(String str) {
        return "";
    }

    public static String getPlatformOS(String str) {
        return "android";
    }

    /**
     * Always "0", whatever file str names.
     */
    public static String getRemoteFileSize(String str) {
        return "0";
    }

    public static String getTdid() {
        return "";
    }

    public static String isFromGameCenter() {
        return "0";
    }

    /**
     * Answers "0" independently of isFunctionOpen, which reports "tdlog" as "1".
     */
    public static String isTDLogOpen() {
        return "0";
    }

    public static String logGuideEvent(String str) {
        return "0";
    }

    public static String logThirdPay(String str, int i) {
        return "";
    }

    public static String needShowGerenXinxiTiaokuan() {
        return "0";
    }

    public static String needShowInviteFriend() {
        return "";
    }

    public static String needShowNaverCafe() {
        return "";
    }

    public static String onGameLoadingEnd() {
        return "";
    }

    public static String onGameLogout() {
        return "";
    }

    public static String openPlatformStoreUrl() {
        return "";
    }

    public static String openUrlPost(String str) {
        return null;
    }

    public static String rateApp2(String str) {
        return "";
    }

    public static String showPrivacy(String str) {
        return "";
    }

    public static String startGameCenter() {
        return "";
    }

    /**
     * The level argument is not read, and the result is always "".
     */
    public static String trackPlayerLevelUp(int i) {
        return "";
    }
}
