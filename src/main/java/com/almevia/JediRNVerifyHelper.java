/*
 * Runs real-name and play-time checks for a player account against the CommonUtils.URL_VERIFY
 * endpoint. Each server answer becomes a JSON summary (prevent_addiction, ts, ol_time, verified,
 * can_ol_time, age, total_pay, vacationor567, plus isHoliday on some verified reports) passed to
 * PlatformBase.bridgeCallback, under "realname" on the entry flows and "realnameQuery" on the
 * settings flows. initSDK must run first: it stores the activity, game id and channel and picks
 * the signing key that every request hashes. beforeEnterGameQuery then stores the account and the
 * fallback answer, and the server's is_open and is_openTs switches send it into the full account
 * check, the third-channel play-time login or a direct report. Unverified accounts pass through
 * the JediPlatformVerify dialogs and end in a visitor login. The outcome lands in shared static
 * fields (age bracket, pay permission, running pay total), which doPayQuery later reads to forward
 * an order to the ChannelService or open a limit screen.
 */
package com.almevia;

import android.app.Activity;
import android.content.Intent;

import com.jedi.realNameVerify.JediPlatformVerify;
import com.jedi.realNameVerify.activity.GuestPay;
import com.jedi.realNameVerify.activity.PayAgeBelowEight;
import com.jedi.realNameVerify.activity.PayFull;
import com.jedi.realNameVerify.activity.PayOrderLimit;
import com.jedi.realNameVerify.callback.IJediCallback;
import com.jedi.realNameVerify.callback.IJediVerifyAbandon;
import com.jedi.realNameVerify.callback.IJediVerifyAgain;
import com.jedi.realNameVerify.callback.IJediVerifyLater;
import com.jedi.realNameVerify.common.CommonUtils;
import com.jedi.realNameVerify.common.MyMD5Util;
import com.jedi.realNameVerify.http.HttpRequest;
import com.jedi.realNameVerify.http.IRequestCallback;
import com.almevia.adapter.ChannelService;
import com.almevia.adapter.Order;
import com.almevia.adapter.PayCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly all state is static, so every caller shares one account, one channel and one set of
 * verification flags. Only veryfy_flag lives on the instance that getInstance hands out.
 */
public class JediRNVerifyHelper {

    /**
     * sChannel is set by initSDK and sAccount by beforeEnterGameQuery or fromSettingQuery. Both go
     * into the param JSON and the sign string of every request below.
     */
    public static String sChannel, sAccount;

    /**
     * Sent as pid with most requests; initSignKey also uses it to choose the signing key.
     */
    private static String sGameId;

    /**
     * Used as the context for every HTTP call, toast, runOnUiThread and activity launch, so
     * initSDK has to have stored it before any other method here runs.
     */
    private static Activity sActivity;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static JediRNVerifyHelper sInstance;

    /**
     * Appended as signKey to every sign string before hashing. If the game id matches none of the
     * four in initSignKey, it keeps its earlier value, and on the first call that is null, which
     * string concatenation writes as "null".
     */
    private static String key;

    /**
     * isNeedVerify mirrors the server's is_open switch. isUserFinishVerify starts true and is
     * rewritten by the account check and by the dialog callbacks; doThirdChannel,
     * uploadPlayTsToServer and doPayQuery all branch on it.
     */
    public static boolean isNeedVerify = true, isUserFinishVerify = true;
    /**
     * Cleared when the server turns off both switches or when a verified age lands in bracket 4.
     * doPayQuery forwards an order unchecked only when this and isNeedVerify are both false.
     */
    public static boolean isNeedLimit = true;

    /**
     * Age bracket from the verified flows: 1 below 8, 2 for 8 to 15, 3 for 16 to 17, 4 for 18 and
     * up. It stays 0 until a verified result arrives, and in doPayQuery a 0 falls through to the
     * final branch, which pays directly.
     */
    public static int age_type;

    /**
     * Copies of the server's isPlay and isPay. doPayQuery treats isUserCanPay 0 as blocked and 1
     * as allowed; with any other value, neither of its verified branches runs and nothing happens.
     */
    public static int isUserCanPlay, isUserCanPay;

    /**
     * Sent as age in the playTsLogin requests and part of their sign string. No method in this
     * class changes it from 20.
     */
    public static int user_age = 20;

    /**
     * isUserAbandonVerify and isUserChooseVerifyLater record which choice the JediPlatformVerify
     * dialog returned; a successful verification clears both.
     */
    public static boolean isUserCanEnterGame, isUserAbandonVerify, isUserChooseVerifyLater, isFromSetting;

    /**
     * userPayAmount holds the server's totalPay and grows locally after each successful limited
     * payment, so doPayQuery can check the next order without asking the server again. userPlayTs
     * keeps the last reported play time.
     */
    public static int userPayAmount, userPlayTs, isJieJiari;

    /**
     * Turned on when the isOpenVerify response carries new_realname == 1. Nothing in this class
     * turns it back off.
     */
    public static boolean need_upload_login = false;

    /**
     * Set to 1 when a response has week567 or isHoliday equal to 1, otherwise 0. Every flow
     * recomputes it before building its summary, and the fallback answer carries it as 0.
     */
    private static int vacationor567;

    // The answer beforeEnterGameQuery gives when the query can't be done
    private static String fallbackAnswer;

    /**
     * Play-time upload category sent with playTsSum: 0 for a verified account, 1 for an unverified
     * one, 2 for a verified account on the third-channel path. uploadPlayTsToServer recomputes it
     * before every upload, so the 2 stored in beforeEnterGameQuery is not what decides the upload.
     */
    private static int flag;

    /**
     * Becomes true once the server answers is_open 0 with is_openTs 1. From then on,
     * fromSettingQuery uses the playTsLogin query and uploadPlayTsToServer sends flag 2 for
     * verified users.
     */
    private static boolean isThird = false;

    /**
     * Starts at 1 and drops to 0 when the server switches off both verification and limits. Only
     * the third-channel visitor summaries report this field; the other flows write a literal 1.
     */
    private static int prevent_addiction = 1;

    // "verified" value reported for third-channel logins
    public int veryfy_flag = 0;


    /**
     * Lazily creates the shared instance. Because almost every field is static, the instance
     * matters mainly for veryfy_flag and for reaching the instance methods from static code such
     * as goToRealNameVerify.
     */
    public static JediRNVerifyHelper getInstance() {
        if (sInstance == null) {
            sInstance = new JediRNVerifyHelper();
        }
        return sInstance;
    }

    /**
     * Has to be the first call. The order matters: sGameId must be stored before initSignKey reads
     * it, and the library is initialised with the same activity, game id and channel that this
     * class sends.
     */
    public void initSDK(Activity activity, String gameId, String channelId) {
        sActivity = activity;
        sGameId = gameId;
        sChannel = channelId;
        // Calling equals on sGameId means a null game id throws a NullPointerException here.
        initSignKey();
        JediPlatformVerify.getInstance().init(sActivity, sGameId, sChannel);
    }

    /**
     * Maps each of four game ids to its key constant in CommonUtils. Any other id leaves key as it
     * was.
     */
    public void initSignKey() {
        if (sGameId.equals("cn_p16")) {
            key = CommonUtils.p16_key;
        } else if (sGameId.equals("cn_p16s")) {
            key = CommonUtils.p16s_key;
        } else if (sGameId.equals("cn_p20")) {
            key = CommonUtils.p20_key;
        } else if (sGameId.equals("cn_p20n")) {
            key = CommonUtils.p20n_key;
        }
    }


    /**
     * Entry point after login. It stores the account, rebuilds fallbackAnswer and asks the server
     * (isOpenVerify) whether verification and limits apply to this channel. The answer decides the
     * branch; every failure inside this request reports fallbackAnswer under "realname".
     */
    public void beforeEnterGameQuery(String account) {
        sAccount = account;
        // The isOpenVerify call carries only the channel, so its sign string covers just channel
        // plus signKey.
        JSONObject openVerifyParam = new JSONObject();
        try {
            openVerifyParam.put("channel", sChannel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // All eight fields are zero. The result is stored in a static field because the error
        // handlers of later requests reuse it. Until this method has run once, fallbackAnswer is
        // null.
        JSONObject fallbackJson = new JSONObject();
        try {
            fallbackJson.put("prevent_addiction", 0);
            fallbackJson.put("ts", 0);
            fallbackJson.put("ol_time", 0);
            fallbackJson.put("verified", 0);
            fallbackJson.put("can_ol_time", 0);
            fallbackJson.put("age", 0);
            fallbackJson.put("total_pay", 0);
            fallbackJson.put("vacationor567", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fallbackAnswer = fallbackJson.toString();


        // Signing pattern used by every request in this class: the param field names in
        // alphabetical order as key=value pairs joined by &, then signKey, hashed with
        // MyMD5Util.encode. The body carries func, the param JSON, pid and that hash.
        String sign = "channel=" + sChannel + "&signKey=" + key;
        String data = "func=" + CommonUtils.func_isOpenVerify + "&param=" + openVerifyParam.toString() + "&pid=" + sGameId + "&sign=" + MyMD5Util.encode(sign);
        HttpRequest.doPost(sActivity, CommonUtils.URL_VERIFY, data, new IRequestCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    // Responses come as a JSON array: element 0 is a status (1 = success), and
                    // element 1 is an object with its own "code" (0 = success) and a "data"
                    // object.
                    JSONArray jsonArray = new JSONArray(json);
                    int code_front = jsonArray.getInt(0);
                    JSONObject jsonObject = (JSONObject) jsonArray.get(1);
                    int code_back = jsonObject.getInt("code");
                    // Both codes must show success. For example [1,{"code":2}] and [0,{"code":0}]
                    // both end in the fallback report below.
                    if (1 == code_front && code_back == 0) {
                        JSONObject jsonObjectResult = jsonObject.getJSONObject("data");
                        int is_open = jsonObjectResult.getInt("is_open");
                        int is_openTs = jsonObjectResult.getInt("is_openTs");

                        // one_hour_ts is required. getInt throws if it, is_open or is_openTs is
                        // missing, and the catch turns that into a fallback report.
                        JediPlatformVerify.is_allow_guest = jsonObjectResult.getInt("one_hour_ts");

                        // new_realname is optional; has() keeps its absence from throwing.
                        if (jsonObjectResult.has("new_realname")) {
                            if (jsonObjectResult.getInt("new_realname") == 1) {
                                need_upload_login = true;
                            }
                        }

                        // Branches: is_open 0 with is_openTs 0 turns everything off and reports
                        // the fallback; is_open 0 with is_openTs 1 runs the third-channel
                        // play-time login; is_open 1 runs the full account check. Any other
                        // combination reports the fallback.
                        if (is_open == 0) {
                            isNeedVerify = false;
                            if (is_openTs == 0) {
                                isNeedLimit = false;
                                isUserCanEnterGame = true;
                                prevent_addiction = 0;
                                // prevent_addiction is set to 0 first; the fallback answer also
                                // carries 0 for it, so the game hears that no limits apply.
                                PlatformBase.bridgeCallback.doCallback("realname", fallbackAnswer);
                            } else if (is_openTs == 1) {
                                isNeedLimit = true;
                                flag = 2;
                                isThird = true;
                                // doThirdChannel reads isUserFinishVerify as it stands. Because
                                // the field starts true, the first call takes the playTsLogin
                                // request rather than the visitor login.
                                doThirdChannel();
                            } else {
                                PlatformBase.bridgeCallback.doCallback("realname", fallbackAnswer);
                            }
                        } else if (is_open == 1) {
                            isNeedVerify = true;
                            isNeedLimit = true;
                            // doChannelVerify posts from the UI thread and reports on its own, so
                            // this branch sends nothing here.
                            doChannelVerify();
                        } else {
                            PlatformBase.bridgeCallback.doCallback("realname", fallbackAnswer);
                        }
                    } else {
                        PlatformBase.bridgeCallback.doCallback("realname", fallbackAnswer);
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing key ends here with the fallback answer.
                    PlatformBase.bridgeCallback.doCallback("realname", fallbackAnswer);
                }
            }

            @Override
            public void onError(String errStr) {
                // A transport failure also lets the game continue with the all-zero fallback
                // answer.
                PlatformBase.bridgeCallback.doCallback("realname", fallbackAnswer);
            }
        });

    }


    /**
     * Third-channel path. For an account marked verified it posts playTsLogin with the fixed
     * user_age and reports the returned age and play times under "realname". Otherwise it hands
     * over to visitorLoginThird.
     */
    public void doThirdChannel() {
        JSONObject playTsLoginParam = new JSONObject();
        try {
            playTsLoginParam.put("account", sAccount);
            playTsLoginParam.put("age", user_age);
            playTsLoginParam.put("channel", sChannel);
            playTsLoginParam.put("pid", sGameId);

            String sign = "account=" + sAccount + "&age=" + user_age + "&channel=" + sChannel + "&pid=" + sGameId + "&signKey=" + key;
            String data = "func=playTsLogin&param=" + playTsLoginParam.toString() + "&pid=" + sGameId + "&sign=" + MyMD5Util.encode(sign);

            if (JediRNVerifyHelper.isUserFinishVerify) {
                // Set before the request so that the report built in onSuccess carries verified 1.
                veryfy_flag = 1;
                HttpRequest.doPost(sActivity, CommonUtils.URL_VERIFY, data, new IRequestCallback() {
                    @Override
                    public void onSuccess(String json) throws JSONException {
                        JSONArray jsonArray = new JSONArray(json);
                        int HttpCode = jsonArray.getInt(0);
                        // Only status 1 with code 0 produces a report; any other combination
                        // returns without a callback.
                        if (HttpCode == 1) {
                            JSONObject jsonObjectResult = (JSONObject) jsonArray.get(1);
                            int code = jsonObjectResult.getInt("code");

                            if (code == 0) {

                                JSONObject dataResult = jsonObjectResult.getJSONObject("data");

                                int age = dataResult.getInt("age");
                                int totalPlayTs = dataResult.getInt("totalPlayTs");
                                int leftTs = dataResult.getInt("leftTs");
                                int week567 = 0, isHoliday = 0;
                                if (dataResult.has("week567")) {
                                    week567 = dataResult.getInt("week567");
                                }
                                if (dataResult.has("isHoliday")) {
                                    isHoliday = dataResult.getInt("isHoliday");
                                }
                                // Example: week567 1 and isHoliday 0 give 1; both absent default
                                // to 0 and give 0.
                                vacationor567 = (week567 == 1 || isHoliday == 1) ? 1 : 0;
                                // For a verified adult the server's leftTs is replaced. For
                                // example age 25 with leftTs 90 is reported as can_ol_time 1440,
                                // while age 16 with leftTs 90 keeps 90.
                                if (age >= 18 && isUserFinishVerify) {
                                    leftTs = 1440;
                                }
                                // ts is read with getString here and converted with
                                // Integer.valueOf for the report, unlike the other flows, which
                                // read it with getInt.
                                String ts = dataResult.getString("ts");
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    // This path always reports prevent_addiction 1 and total_pay
                                    // 0, whatever the server holds for payments.
                                    jsonObject.put("prevent_addiction", 1);
                                    jsonObject.put("ts", Integer.valueOf(ts));
                                    jsonObject.put("ol_time", totalPlayTs);
                                    jsonObject.put("verified", veryfy_flag);
                                    jsonObject.put("can_ol_time", leftTs);
                                    jsonObject.put("age", age);
                                    jsonObject.put("total_pay", 0);
                                    jsonObject.put("vacationor567", vacationor567);
                                    PlatformBase.bridgeCallback.doCallback("realname", jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String errStr) {
                        // The error is shown to the player, and the game still gets the all-zero
                        // fallback so entry can continue.
                        CommonUtils.showToast(sActivity, errStr);
                        PlatformBase.bridgeCallback.doCallback("realname", fallbackAnswer);
                    }


                });
            } else if (!JediRNVerifyHelper.isUserFinishVerify) {
                // Unverified accounts on the third-channel path get the visitor summary instead.
                visitorLoginThird();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same playTsLogin request as doThirdChannel, used from the settings flow. It reports under
     * "realnameQuery", and on error it only shows a toast without reporting.
     */
    public void doThirdChannelQuery() {
        JSONObject playTsLoginParam = new JSONObject();
        try {
            playTsLoginParam.put("account", sAccount);
            playTsLoginParam.put("age", user_age);
            playTsLoginParam.put("channel", sChannel);
            playTsLoginParam.put("pid", sGameId);

            String sign = "account=" + sAccount + "&age=" + user_age + "&channel=" + sChannel + "&pid=" + sGameId + "&signKey=" + key;
            String data = "func=playTsLogin&param=" + playTsLoginParam.toString() + "&pid=" + sGameId + "&sign=" + MyMD5Util.encode(sign);

            if (JediRNVerifyHelper.isUserFinishVerify) {
                veryfy_flag = 1;
                HttpRequest.doPost(sActivity, CommonUtils.URL_VERIFY, data, new IRequestCallback() {
                    @Override
                    public void onSuccess(String json) throws JSONException {
                        JSONArray jsonArray = new JSONArray(json);
                        int HttpCode = jsonArray.getInt(0);
                        if (HttpCode == 1) {
                            JSONObject jsonObjectResult = (JSONObject) jsonArray.get(1);
                            int code = jsonObjectResult.getInt("code");

                            if (code == 0) {

                                JSONObject dataResult = jsonObjectResult.getJSONObject("data");

                                int age = dataResult.getInt("age");
                                int totalPlayTs = dataResult.getInt("totalPlayTs");
                                int leftTs = dataResult.getInt("leftTs");

                                // Same adult override as doThirdChannel; it runs before the
                                // holiday flags here, which does not change the result because
                                // neither step reads the other.
                                if (age >= 18 && isUserFinishVerify) {
                                    leftTs = 1440;
                                }
                                int week567 = 0, isHoliday = 0;
                                if (dataResult.has("week567")) {
                                    week567 = dataResult.getInt("week567");
                                }
                                if (dataResult.has("isHoliday")) {
                                    isHoliday = dataResult.getInt("isHoliday");
                                }
                                vacationor567 = (week567 == 1 || isHoliday == 1) ? 1 : 0;
                                String ts = dataResult.getString("ts");
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("prevent_addiction", 1);
                                    jsonObject.put("ts", Integer.valueOf(ts));
                                    jsonObject.put("ol_time", totalPlayTs);
                                    jsonObject.put("verified", veryfy_flag);
                                    jsonObject.put("can_ol_time", leftTs);
                                    jsonObject.put("age", age);
                                    jsonObject.put("total_pay", 0);
                                    jsonObject.put("vacationor567", vacationor567);
                                    // The "realnameQuery" key lets the game tell this
                                    // settings-screen refresh apart from the entry answer.
                                    PlatformBase.bridgeCallback.doCallback("realnameQuery", jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String errStr) {
                        // No fallback is sent, so a failed settings query leaves the game with its
                        // previous values.
                        CommonUtils.showToast(sActivity, errStr);
                    }


                });
            } else if (!JediRNVerifyHelper.isUserFinishVerify) {
                visitorLoginThirdQuery();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Visitor login on the third-channel path. It asks the server for the account's visitor play
     * time and reports a fixed visitor profile: verified 0, can_ol_time 0 and a fixed age, with
     * prevent_addiction taken from the field.
     */
    public static void visitorLoginThird() {
        JSONObject visitorParam = new JSONObject();
        try {
            visitorParam.put("account", sAccount);
            visitorParam.put("channel", sChannel);

            // The visitorLogin call signs only account and channel, the same fields as its param
            // JSON.
            String sign = "account=" + sAccount + "&channel=" + sChannel + "&signKey=" + key;
            String param = visitorParam.toString();

            String data = "func=" + CommonUtils.func_visitorLogin + "&param=" + param + "&pid=" + sGameId + "&sign=" + MyMD5Util.encode(sign);

            HttpRequest.doPost(sActivity, CommonUtils.URL_VERIFY, data, new IRequestCallback() {
                @Override
                public void onSuccess(String json) throws JSONException {
                    JSONArray jsonArray = new JSONArray(json);
                    int code_front = jsonArray.getInt(0);
                    if (code_front == 1) {
                        JSONObject jsonObjectResult = (JSONObject) jsonArray.get(1);
                        int code_back = jsonObjectResult.getInt("code");
                        if (code_back == 0) {
                            JSONObject dataObject = jsonObjectResult.getJSONObject("data");
                            // ts and totalPlayTs are required; getInt throws out of onSuccess if
                            // either is missing.
                            int ts = dataObject.getInt("ts");
                            int ol_time = dataObject.getInt("totalPlayTs");

                            int week567 = 0, isHoliday = 0;
                            if (dataObject.has("week567")) {
                                week567 = dataObject.getInt("week567");
                            }
                            if (dataObject.has("isHoliday")) {
                                isHoliday = dataObject.getInt("isHoliday");
                            }
                            vacationor567 = (week567 == 1 || isHoliday == 1) ? 1 : 0;

                            try {
                                JSONObject jsonObject = new JSONObject();
                                // Uses the static field rather than a literal. It is 1 unless an
                                // earlier beforeEnterGameQuery took the branch that switches
                                // limits off.
                                jsonObject.put("prevent_addiction", prevent_addiction);
                                jsonObject.put("ts", ts);
                                jsonObject.put("ol_time", ol_time);//累计时长
                                jsonObject.put("verified", 0);     //是否授权
                                jsonObject.put("can_ol_time", 0);  //限制时长
                                jsonObject.put("age", 12);    //0或者小于等于12
                                jsonObject.put("total_pay", 0);
                                jsonObject.put("vacationor567", vacationor567);
                                PlatformBase.bridgeCallback.doCallback("realname", jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onError(String errStr) {
                    CommonUtils.showToast(sActivity, errStr);
                    // Error reports the fallback under "realname" so the entry flow still
                    // completes.
                    PlatformBase.bridgeCallback.doCallback("realname", fallbackAnswer);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Settings-screen variant of visitorLoginThird. It reports under "realnameQuery", and it
     * reports the remaining visitor time instead of 0.
     */
    public static void visitorLoginThirdQuery() {
        JSONObject visitorParam = new JSONObject();
        try {
            visitorParam.put("account", sAccount);
            visitorParam.put("channel", sChannel);

            String sign = "account=" + sAccount + "&channel=" + sChannel + "&signKey=" + key;
            String param = visitorParam.toString();

            String data = "func=" + CommonUtils.func_visitorLogin + "&param=" + param + "&pid=" + sGameId + "&sign=" + MyMD5Util.encode(sign);

            HttpRequest.doPost(sActivity, CommonUtils.URL_VERIFY, data, new IRequestCallback() {
                @Override
                public void onSuccess(String json) throws JSONException {
                    JSONArray jsonArray = new JSONArray(json);
                    int code_front = jsonArray.getInt(0);
                    if (code_front == 1) {
                        JSONObject jsonObjectResult = (JSONObject) jsonArray.get(1);
                        int code_back = jsonObjectResult.getInt("code");
                        if (code_back == 0) {
                            JSONObject dataObject = jsonObjectResult.getJSONObject("data");
                            int ts = dataObject.getInt("ts");
                            int ol_time = dataObject.getInt("totalPlayTs");
                            // Remaining visitor time is 60 minus the recorded play time and is not
                            // clamped. For example 45 gives 15, and 75 gives -15, which is
                            // reported as it is.
                            int can_ol_time = 60 - ol_time;

                            int week567 = 0, isHoliday = 0;
                            if (dataObject.has("week567")) {
                                week567 = dataObject.getInt("week567");
                            }
                            if (dataObject.has("isHoliday")) {
                                isHoliday = dataObject.getInt("isHoliday");
                            }
                            vacationor567 = (week567 == 1 || isHoliday == 1) ? 1 : 0;

                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("prevent_addiction", prevent_addiction);
                                jsonObject.put("ts", ts);
                                jsonObject.put("ol_time", ol_time);//累计时长
                                jsonObject.put("verified", 0);     //是否授权
                                jsonObject.put("can_ol_time", can_ol_time);  //限制时长
                                jsonObject.put("age", 12);
                                jsonObject.put("total_pay", 0);
                                jsonObject.put("vacationor567", vacationor567);
                                PlatformBase.bridgeCallback.doCallback("realnameQuery", jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onError(String errStr) {
                    // Only a toast; no "realnameQuery" report follows a failure.
                    CommonUtils.showToast(sActivity, errStr);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Full account check (func_check). Code 0 means the account is verified: the age bracket, pay
     * permission and totals are stored and a verified summary is reported. Any other code marks
     * the account unverified, fetches its visitor play time and opens the library's verification
     * entry.
     */
    public void doChannelVerify() {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("account", sAccount);
                    jsonObject.put("channel", sChannel);

                    String sign = "account=" + sAccount + "&channel=" + sChannel + "&signKey=" + key;
                    String param = jsonObject.toString();

                    String data = "func=" + CommonUtils.func_check + "&param=" + param + "&pid=" + sGameId + "&sign=" + MyMD5Util.encode(sign);
                    HttpRequest.doPost(sActivity, CommonUtils.URL_VERIFY, data, new IRequestCallback() {
                        @Override
                        public void onSuccess(String json) throws JSONException {

                            JSONArray jsonArray = new JSONArray(json);
                            int code_front = jsonArray.getInt(0);
                            if (code_front == 1) {
                                JSONObject jsonObjectResult = (JSONObject) jsonArray.get(1);
                                int code_back = jsonObjectResult.getInt("code");
                                if (code_back == 0) {

                                    // Set before the data fields are read, so if a required key
                                    // below is missing and getInt throws, the flag has already
                                    // become true.
                                    isUserFinishVerify = true;

                                    JSONObject dataObject = jsonObjectResult.getJSONObject("data");

                                    int isPlay = dataObject.getInt("isPlay");
                                    int isPay = dataObject.getInt("isPay");
                                    int age = dataObject.getInt("age");
                                    int totalPay = dataObject.getInt("totalPay");
                                    int totalPlayTs = dataObject.getInt("totalPlayTs");
                                    int leftTs = dataObject.getInt("leftTs");
                                    int ts = dataObject.getInt("ts");
                                    // idNum and idName are required: getString throws if either is
                                    // missing, and then no report is sent.
                                    String idNum = dataObject.getString("idNum");
                                    String idName = dataObject.getString("idName");
                                    int week567 = 0, isHoliday = 0;
                                    if (dataObject.has("week567")) {
                                        week567 = dataObject.getInt("week567");
                                    }
                                    if (dataObject.has("isHoliday")) {
                                        isHoliday = dataObject.getInt("isHoliday");
                                    }
                                    vacationor567 = (week567 == 1 || isHoliday == 1) ? 1 : 0;

                                    isUserCanPlay = isPlay;
                                    isUserCanPay = isPay;
                                    // Example brackets: age 7 gives 1, 8 and 15 give 2, 17 gives
                                    // 3, 18 gives 4 and also lifts isNeedLimit so doPayQuery stops
                                    // checking amounts.
                                    if (age < 8) {
                                        age_type = 1;
                                    } else if (age >= 8 && age < 16) {
                                        age_type = 2;
                                    } else if (age >= 16 && age < 18) {
                                        age_type = 3;
                                    } else {
                                        age_type = 4;
                                        isNeedLimit = false;
                                    }

                                    // These totals feed doPayQuery's cumulative checks for
                                    // brackets 2 and 3.
                                    userPayAmount = totalPay;
                                    userPlayTs = totalPlayTs;
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("prevent_addiction", 1);
                                        jsonObject.put("ts", ts);
                                        jsonObject.put("ol_time", totalPlayTs);//累计时长
                                        jsonObject.put("verified", 1);     //是否授权
                                        jsonObject.put("can_ol_time", leftTs);  //限制时长
                                        jsonObject.put("age", age);
                                        jsonObject.put("isHoliday", isHoliday);    //是否节假日
                                        jsonObject.put("total_pay", userPayAmount);
                                        jsonObject.put("vacationor567", vacationor567);

                                        PlatformBase.bridgeCallback.doCallback("realname", jsonObject.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // A non-zero code means the account has no verification on
                                    // record, so the visitor play time is fetched before the
                                    // dialog opens.
                                    isUserFinishVerify = false;
                                    queryOl_time(new IJediQueryOlTime() {
                                        @Override
                                        public void onGetOlTime(int totalPlayTs) {
                                            // With 60 or more recorded the library is told the
                                            // verify-later option has timed out; for example 60
                                            // passes true and 59 passes false. The flag is re-read
                                            // inside the callback, so if it became true meanwhile,
                                            // no dialog opens.
                                            if (!isUserFinishVerify && totalPlayTs >= 60) {
                                                JediPlatformVerify.getInstance().setVeryfyLater_timeOut(true);
                                                goToEntry();
                                            } else if (!isUserFinishVerify && totalPlayTs < 60) {
                                                JediPlatformVerify.getInstance().setVeryfyLater_timeOut(false);
                                                goToEntry();
                                            }
                                        }
                                    });
                                }
                            } else {
                                // A status other than 1 only shows a toast, and no "realname"
                                // report is sent.
                                CommonUtils.showToast(sActivity, "出现未知错误");
                            }
                        }

                        @Override
                        public void onError(String errStr) {
                            CommonUtils.showToast(sActivity, errStr);
                            // A network error falls back to the all-zero answer so the game is not
                            // left waiting.
                            PlatformBase.bridgeCallback.doCallback("realname", fallbackAnswer);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the library verification entry with three outcomes. Choosing later and abandoning both
     * mark the account unverified and continue with visitorLogin; completing verification stores
     * the result and reports it.
     */
    public void goToEntry() {
        JediPlatformVerify.getInstance().doVerify(sAccount, new IJediVerifyLater() {
            @Override
            public void OnVerifyLater(boolean isVerify_later) {
                // The visitor login that follows reports the guest values and may itself offer
                // verification again if no visitor time is left.
                isUserFinishVerify = false;
                isUserChooseVerifyLater = isVerify_later;
                visitorLogin("PlatformRealNameData");
            }
        }, new IJediCallback() {
            @Override
            public void callback(boolean isUserVerified, int play, int pay, int age, int payAmount, int ts, int playTs, int canPlayTs, int week567, int isHoliday) {
                // Completion clears both the later and the abandon flags, so doPayQuery and later
                // checks see only the verified state.
                isUserFinishVerify = isUserVerified;
                isUserChooseVerifyLater = false;
                isUserAbandonVerify = false;
                isUserCanPlay = play;
                isUserCanPay = pay;
                // Same holiday rule as the server flows, applied to the values the library passes
                // in.
                vacationor567 = (week567 == 1 || isHoliday == 1) ? 1 : 0;
                if (age < 8) {
                    age_type = 1;
                } else if (age >= 8 && age < 16) {
                    age_type = 2;
                } else if (age >= 16 && age < 18) {
                    age_type = 3;
                } else {
                    age_type = 4;
                    isNeedLimit = false;
                }
                // Replaces the running pay total with the library's figure, so pay checks start
                // from that number.
                userPayAmount = payAmount;
                userPlayTs = playTs;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("prevent_addiction", 1);
                    jsonObject.put("ts", ts);
                    jsonObject.put("ol_time", playTs);//累计时长
                    jsonObject.put("verified", 1);     //是否授权
                    jsonObject.put("can_ol_time", canPlayTs);  //限制时长
                    jsonObject.put("age", age);
                    jsonObject.put("isHoliday", isHoliday);    //是否节假日
                    jsonObject.put("total_pay", userPayAmount);
                    jsonObject.put("vacationor567", vacationor567);
                    PlatformBase.bridgeCallback.doCallback("realname", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new IJediVerifyAbandon() {
            @Override
            public void OnVerifyAbandon(boolean isUserVerityAbandon) {
                // Abandoning also leads to the visitor login, which reports guest values with
                // verified 0.
                isUserFinishVerify = false;
                isUserChooseVerifyLater = false;
                isUserAbandonVerify = isUserVerityAbandon;
                visitorLogin("PlatformRealNameData");
            }
        });
    }

    /**
     * Settings-screen refresh. On the third-channel path it reuses doThirdChannelQuery; in that
     * branch the account argument is not stored and the earlier sAccount is used. Otherwise it
     * repeats doChannelVerify's check but reports under "realnameQuery", and for unverified
     * accounts it goes straight to fromSettingVisitor without opening any dialog.
     */
    public void fromSettingQuery(final String account) {

        if (isThird) {
            doThirdChannelQuery();
        } else {
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The account is stored inside the Runnable, so sAccount changes only when the
                    // UI thread runs it.
                    sAccount = account;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("account", sAccount);
                        jsonObject.put("channel", sChannel);

                        String sign = "account=" + sAccount + "&channel=" + sChannel + "&signKey=" + key;
                        String param = jsonObject.toString();

                        String data = "func=" + CommonUtils.func_check + "&param=" + param + "&pid=" + sGameId + "&sign=" + MyMD5Util.encode(sign);
                        HttpRequest.doPost(sActivity, CommonUtils.URL_VERIFY, data, new IRequestCallback() {
                            @Override
                            public void onSuccess(String json) throws JSONException {

                                JSONArray jsonArray = new JSONArray(json);
                                int code_front = jsonArray.getInt(0);
                                if (code_front == 1) {
                                    JSONObject jsonObjectResult = (JSONObject) jsonArray.get(1);
                                    int code_back = jsonObjectResult.getInt("code");
                                    if (code_back == 0) {

                                        // As in doChannelVerify, the flag is set before the data
                                        // keys are read.
                                        isUserFinishVerify = true;

                                        JSONObject dataObject = jsonObjectResult.getJSONObject("data");

                                        int isPlay = dataObject.getInt("isPlay");
                                        int isPay = dataObject.getInt("isPay");
                                        int age = dataObject.getInt("age");
                                        int totalPay = dataObject.getInt("totalPay");
                                        int totalPlayTs = dataObject.getInt("totalPlayTs");
                                        int leftTs = dataObject.getInt("leftTs");
                                        int ts = dataObject.getInt("ts");
                                        int week567 = 0, isHoliday = 0;
                                        if (dataObject.has("week567")) {
                                            week567 = dataObject.getInt("week567");
                                        }
                                        if (dataObject.has("isHoliday")) {
                                            isHoliday = dataObject.getInt("isHoliday");
                                        }
                                        vacationor567 = (week567 == 1 || isHoliday == 1) ? 1 : 0;
                                        isUserCanPlay = isPlay;
                                        isUserCanPay = isPay;
                                        // Same bracket table as doChannelVerify; an adult result
                                        // also lifts isNeedLimit here.
                                        if (age < 8) {
                                            age_type = 1;
                                        } else if (age >= 8 && age < 16) {
                                            age_type = 2;
                                        } else if (age >= 16 && age < 18) {
                                            age_type = 3;
                                        } else {
                                            age_type = 4;
                                            isNeedLimit = false;
                                        }

                                        userPayAmount = totalPay;
                                        userPlayTs = totalPlayTs;
                                        try {
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("prevent_addiction", 1);
                                            jsonObject.put("ts", ts);
                                            jsonObject.put("ol_time", totalPlayTs);//累计时长
                                            jsonObject.put("verified", 1);     //是否授权
                                            jsonObject.put("can_ol_time", leftTs);  //限制时长
                                            jsonObject.put("age", age);
                                            jsonObject.put("total_pay", userPayAmount);
                                            jsonObject.put("vacationor567", vacationor567);
                                            // Unlike doChannelVerify, this report has no isHoliday
                                            // field; the holiday state reaches the game only
                                            // through vacationor567.
                                            PlatformBase.bridgeCallback.doCallback("realnameQuery", jsonObject.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // The visitor variant reports guest values under
                                        // "realnameQuery" instead of reopening verification.
                                        isUserFinishVerify = false;
                                        fromSettingVisitor("PlatformRealNameData");
                                    }
                                } else {
                                    CommonUtils.showToast(sActivity, "出现未知错误");
                                }
                            }

                            @Override
                            public void onError(String errStr) {
                                // Only a toast on error; the settings screen gets no report.
                                CommonUtils.showToast(sActivity, errStr);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Visitor login after the dialog was postponed or abandoned. Remaining time is 60 minus the
     * recorded visitor play time. When nothing is left, the library asks the player to verify
     * again; otherwise the guest values are reported at once under "realname".
     */
    public void visitorLogin(final String path) {
        JSONObject visitorParam = new JSONObject();
        try {
            visitorParam.put("account", sAccount);
            visitorParam.put("channel", sChannel);

            String sign = "account=" + sAccount + "&channel=" + sChannel + "&signKey=" + key;
            String param = visitorParam.toString();

            String data = "func=" + CommonUtils.func_visitorLogin + "&param=" + param + "&pid=" + sGameId + "&sign=" + MyMD5Util.encode(sign);

            HttpRequest.doPost(sActivity, CommonUtils.URL_VERIFY, data, new IRequestCallback() {
                @Override
                public void onSuccess(String json) throws JSONException {
                    JSONArray jsonArray = new JSONArray(json);
                    int code_front = jsonArray.getInt(0);
                    if (code_front == 1) {
                        JSONObject jsonObjectResult = (JSONObject) jsonArray.get(1);
                        int code_back = jsonObjectResult.getInt("code");
                        if (code_back == 0) {
                            JSONObject dataObject = jsonObjectResult.getJSONObject("data");
                            // These locals are final so the anonymous IJediVerifyAgain below can
                            // read them.
                            final int ts = dataObject.getInt("ts");
                            final int ol_time = dataObject.getInt("totalPlayTs");
                            // Example: 40 recorded gives 20 and reports straight away; 60 gives 0
                            // and 70 gives -10, and both open the verify-again prompt.
                            final int can_ol_time = 60 - ol_time;

                            int week567 = 0, isHoliday = 0;
                            if (dataObject.has("week567")) {
                                week567 = dataObject.getInt("week567");
                            }
                            if (dataObject.has("isHoliday")) {
                                isHoliday = dataObject.getInt("isHoliday");
                            }
                            vacationor567 = (week567 == 1 || isHoliday == 1) ? 1 : 0;

                            if (can_ol_time <= 0) {
                                JediPlatformVerify.getInstance().doGuestVerifyAgain(new IJediVerifyAgain() {
                                    @Override
                                    public void OnVerifyAgainEnsure() {
                                        // Accepting starts the library's second verification,
                                        // which reports on its own through goToRealNameVerify's
                                        // callbacks.
                                        goToRealNameVerify(sAccount);
                                    }

                                    @Override
                                    public void OnVerifyAgainCancel() {
                                        // Declining still reports, with can_ol_time at zero or
                                        // below, so the game can apply its own limit.
                                        JSONObject jsonGuestObject = new JSONObject();
                                        try {
                                            jsonGuestObject.put("prevent_addiction", 1);
                                            jsonGuestObject.put("ts", ts);
                                            jsonGuestObject.put("ol_time", ol_time);
                                            jsonGuestObject.put("verified", 0);     //是否授权
                                            jsonGuestObject.put("can_ol_time", can_ol_time);  //限制时长
                                            jsonGuestObject.put("age", 0);
                                            // total_pay comes from the running total, which is 0
                                            // unless an earlier verified result or payment set it.
                                            jsonGuestObject.put("total_pay", userPayAmount);
                                            jsonGuestObject.put("vacationor567", vacationor567);
                                            PlatformBase.bridgeCallback.doCallback("realname", jsonGuestObject.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("prevent_addiction", 1);
                                    jsonObject.put("ts", ts);
                                    jsonObject.put("ol_time", ol_time);
                                    jsonObject.put("verified", 0);     //是否授权
                                    jsonObject.put("can_ol_time", can_ol_time);  //限制时长
                                    jsonObject.put("age", 0);
                                    jsonObject.put("total_pay", userPayAmount);
                                    jsonObject.put("vacationor567", vacationor567);
                                    PlatformBase.bridgeCallback.doCallback("realname", jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(String errStr) {
                    CommonUtils.showToast(sActivity, errStr);
                    // Fallback on error, as in the entry query, so the game is not left without a
                    // "realname" answer.
                    PlatformBase.bridgeCallback.doCallback("realname", fallbackAnswer);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same visitor query as visitorLogin without the verify-again prompt, reporting under
     * "realnameQuery". Remaining time is again 60 minus the play time and may be negative.
     */
    public void fromSettingVisitor(final String path) {
        JSONObject visitorParam = new JSONObject();
        try {
            visitorParam.put("account", sAccount);
            visitorParam.put("channel", sChannel);

            String sign = "account=" + sAccount + "&channel=" + sChannel + "&signKey=" + key;
            String param = visitorParam.toString();

            String data = "func=" + CommonUtils.func_visitorLogin + "&param=" + param + "&pid=" + sGameId + "&sign=" + MyMD5Util.encode(sign);

            HttpRequest.doPost(sActivity, CommonUtils.URL_VERIFY, data, new IRequestCallback() {
                @Override
                public void onSuccess(String json) throws JSONException {
                    JSONArray jsonArray = new JSONArray(json);
                    int code_front = jsonArray.getInt(0);
                    if (code_front == 1) {
                        JSONObject jsonObjectResult = (JSONObject) jsonArray.get(1);
                        int code_back = jsonObjectResult.getInt("code");
                        if (code_back == 0) {
                            JSONObject dataObject = jsonObjectResult.getJSONObject("data");
                            final int ts = dataObject.getInt("ts");
                            final int ol_time = dataObject.getInt("totalPlayTs");
                            // Example: 25 recorded gives 35; 90 gives -30, which is reported
                            // unchanged.
                            final int can_ol_time = 60 - ol_time;

                            int week567 = 0, isHoliday = 0;
                            if (dataObject.has("week567")) {
                                week567 = dataObject.getInt("week567");
                            }
                            if (dataObject.has("isHoliday")) {
                                isHoliday = dataObject.getInt("isHoliday");
                            }
                            vacationor567 = (week567 == 1 || isHoliday == 1) ? 1 : 0;

                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("prevent_addiction", 1);
                                jsonObject.put("ts", ts);
                                jsonObject.put("ol_time", ol_time);
                                jsonObject.put("verified", 0);     //是否授权
                                jsonObject.put("can_ol_time", can_ol_time);  //限制时长
                                jsonObject.put("age", 0);
                                jsonObject.put("total_pay", userPayAmount);
                                jsonObject.put("vacationor567", vacationor567);
                                PlatformBase.bridgeCallback.doCallback("realnameQuery", jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onError(String errStr) {
                    // Only a toast; no query report follows a failure.
                    CommonUtils.showToast(sActivity, errStr);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports one payment amount (func_paySum) for the current account. The response is parsed,
     * but no field in this class changes because of it.
     */
    public void uploadPayFeeToServer(final int pay) {
        JSONObject jsonObjectPay = new JSONObject();
        try {
            jsonObjectPay.put("account", sAccount);
            jsonObjectPay.put("channel", sChannel);
            jsonObjectPay.put("pay", pay);

            // The sign covers account, channel and pay in alphabetical order, then signKey, the
            // same values as the param JSON.
            String sign = "account=" + sAccount + "&channel=" + sChannel + "&pay=" + pay + "&signKey=" + key;
            String param = jsonObjectPay.toString();

            // pid here comes from the library's getGameId instead of sGameId, so both must name
            // the same game for the sign check to see one game id.
            String data = "func=" + CommonUtils.func_paySum + "&param=" + param + "&pid=" + JediPlatformVerify.getInstance().getGameId() + "&sign=" + MyMD5Util.encode(sign);

            HttpRequest.doPost(sActivity, CommonUtils.URL_VERIFY, data, new IRequestCallback() {
                @Override
                public void onSuccess(String json) throws JSONException {

                    JSONArray jsonArray = new JSONArray(json);
                    int http_code = jsonArray.getInt(0);
                    if (http_code == 1) {
                        JSONObject result = (JSONObject) jsonArray.get(1);
                        int back_code = result.getInt("code");
                        if (back_code == 0) {
                            String msg = result.getString("msg");
                            msg.equals("success");
                        }
                    }
                }

                @Override
                public void onError(String errStr) {
                    CommonUtils.showToast(sActivity, errStr);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Decides what happens to an order. With verification and limits both off, or for an adult or
     * unknown bracket with pay allowed, it goes straight to the ChannelService. Unverified players
     * and blocked payers see an info screen. Brackets 2 and 3 are checked against a per-order cap
     * and a running total, and pass only when both hold.
     */
    public void doPayQuery(Order order, PayCallback callback, ChannelService mService) {

        // Captured as final so the success callbacks can add the same amount to the running total.
        final int order_money = order.getMoney();

        // Both switches off means the server disabled checking for this channel.
        if (!isNeedVerify && !isNeedLimit) {
            mService.doPay(order, callback);
        } else if (!isUserFinishVerify) {
            Intent intent = new Intent(sActivity, GuestPay.class);
            sActivity.startActivity(intent);
        } else {
            // With pay blocked, under-8 players get their own screen and every other bracket gets
            // PayFull.
            if (isUserFinishVerify && isUserCanPay == 0) {
                if (age_type == 1) {
                    Intent intent = new Intent(sActivity, PayAgeBelowEight.class);
                    sActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(sActivity, PayFull.class);
                    sActivity.startActivity(intent);
                }
            } else if (isUserFinishVerify && isUserCanPay == 1) {
                // Bracket 4 pays without tracking, so userPayAmount is not updated and nothing is
                // uploaded.
                if (age_type == 4) {
                    mService.doPay(order, callback);
                } else {
                    if (age_type == 3) {
                        // Bracket 3: the order must be at most 100 and the total after it at most
                        // 400. For example 350 paid plus 40 gives 390 and pays; 350 plus 60 gives
                        // 410 and shows PayFull; 200 plus 120 gives 320, but 120 is over 100, so
                        // PayOrderLimit opens.
                        if (userPayAmount + order_money <= 400 && order_money <= 100) {
                            // Installed before doPay so that doCallBackPaySuccess can upload the
                            // amount and raise the running total once the channel confirms. Each
                            // limited order replaces the previous callback.
                            JediRNVerifyHelper.paySuccessCallback = new IUserPaySuccessCallback() {
                                @Override
                                public void onUserPaySuccess(boolean isSuccess) {
                                    if (isSuccess) {
                                        uploadPayFeeToServer(order_money);
                                        userPayAmount = userPayAmount + order_money;
                                    }
                                }
                            };
                            mService.doPay(order, callback);
                        } else if (order_money > 100 && userPayAmount + order_money <= 400) {
                            Intent intent = new Intent(sActivity, PayOrderLimit.class);
                            sActivity.startActivity(intent);
                        } else if (order_money <= 100 && userPayAmount + order_money > 400) {
                            Intent intent = new Intent(sActivity, PayFull.class);
                            sActivity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(sActivity, PayFull.class);
                            sActivity.startActivity(intent);
                        }


                    } else if (age_type == 2) {
                        // Bracket 2 uses the same rule with lower caps: at most 50 per order and
                        // 200 in total. For example 180 plus 20 gives 200 and pays, 180 plus 30
                        // gives 210 and shows PayFull, and 100 plus 60 gives 160 but 60 is over
                        // 50, so PayOrderLimit opens.
                        if (userPayAmount + order_money <= 200 && order_money <= 50) {
                            JediRNVerifyHelper.paySuccessCallback = new IUserPaySuccessCallback() {
                                @Override
                                public void onUserPaySuccess(boolean isSuccess) {
                                    if (isSuccess) {
                                        uploadPayFeeToServer(order_money);
                                        userPayAmount = userPayAmount + order_money;
                                    }
                                }
                            };
                            mService.doPay(order, callback);
                        } else if (order_money > 50 && userPayAmount + order_money <= 200) {
                            Intent intent = new Intent(sActivity, PayOrderLimit.class);
                            sActivity.startActivity(intent);
                        } else if (order_money <= 50 && userPayAmount + order_money > 200) {
                            Intent intent = new Intent(sActivity, PayFull.class);
                            sActivity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(sActivity, PayFull.class);
                            sActivity.startActivity(intent);
                        }
                    } else if (age_type == 1) {
                        // Under-8 players with pay allowed still get the under-8 screen instead of
                        // a purchase.
                        Intent intent = new Intent(sActivity, PayAgeBelowEight.class);
                        sActivity.startActivity(intent);
                    }else{
                        // Reached for age_type 0, which is the value before any verified result;
                        // the order is forwarded unchecked.
                        mService.doPay(order, callback);
                    }
                }
            }
        }

    }

    /**
     * Set only by doPayQuery's bracket 2 and 3 branches, and null until one of them has run.
     */
    public static IUserPaySuccessCallback paySuccessCallback;

    /**
     * Receives the channel's payment outcome for an order that passed the cumulative checks.
     */
    public interface IUserPaySuccessCallback {
        void onUserPaySuccess(boolean isSuccess);
    }

    /**
     * Precondition: paySuccessCallback must already be set, which means a bracket 2 or 3 order
     * went through doPayQuery; calling it while the field is null throws a NullPointerException.
     */
    public void doCallBackPaySuccess(boolean isSuccess) {
        paySuccessCallback.onUserPaySuccess(isSuccess);
    }

    /**
     * Uploads a play-time sample (func_playTsSum) tagged with the account's category. The response
     * is parsed, but no field changes as a result.
     */
    public void uploadPlayTsToServer(final int ts, final int playTs) {
        // Category table: a verified account gets 2 on the third-channel path and 0 otherwise, and
        // an unverified account gets 1 on either path.
        if (isUserFinishVerify) {
            if (isThird) {
                flag = 2;
            } else {
                flag = 0;
            }
        } else {
            flag = 1;
        }
        JSONObject jsonObjectPlayTs = new JSONObject();
        try {
            jsonObjectPlayTs.put("account", sAccount);
            jsonObjectPlayTs.put("channel", sChannel);
            jsonObjectPlayTs.put("ts", ts);
            jsonObjectPlayTs.put("playTs", playTs);
            jsonObjectPlayTs.put("flag", flag);

            // The sign lists account, channel, flag, playTs and ts in alphabetical order before
            // signKey, matching the param fields.
            String sign = "account=" + sAccount + "&channel=" + sChannel + "&flag=" + flag + "&playTs=" + playTs + "&ts=" + ts + "&signKey=" + key;
            String param = jsonObjectPlayTs.toString();

            String data = "func=" + CommonUtils.func_playTsSum + "&param=" + param + "&pid=" + sGameId + "&sign=" + MyMD5Util.encode(sign);

            HttpRequest.doPost(sActivity, CommonUtils.URL_VERIFY, data, new IRequestCallback() {
                @Override
                public void onSuccess(String json) throws JSONException {

                    JSONArray jsonArray = new JSONArray(json);
                    int http_code = jsonArray.getInt(0);
                    if (http_code == 1) {
                        JSONObject result = (JSONObject) jsonArray.get(1);
                        result.getInt("code");
                    }
                }

                @Override
                public void onError(String errStr) {
                    // Failed uploads only show a toast; the sample is not kept for a retry.
                    CommonUtils.showToast(sActivity, errStr);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for queryOl_time; receives the server's totalPlayTs for the current account.
     */
    public interface IJediQueryOlTime {
        void onGetOlTime(int onlineTs);
    }

    /**
     * Fetches only the visitor play time (func_visitorLogin) and passes totalPlayTs to the
     * callback. The callback runs only when both codes show success; on a network error the
     * fallback is reported under "realname" instead.
     */
    public void queryOl_time(IJediQueryOlTime callback) {
        JSONObject visitorParam = new JSONObject();
        try {
            visitorParam.put("account", sAccount);
            visitorParam.put("channel", sChannel);

            String sign = "account=" + sAccount + "&channel=" + sChannel + "&signKey=" + key;
            String param = visitorParam.toString();

            String data = "func=" + CommonUtils.func_visitorLogin + "&param=" + param + "&pid=" + sGameId + "&sign=" + MyMD5Util.encode(sign);

            HttpRequest.doPost(sActivity, CommonUtils.URL_VERIFY, data, new IRequestCallback() {
                @Override
                public void onSuccess(String json) throws JSONException {
                    JSONArray jsonArray = new JSONArray(json);
                    int code_front = jsonArray.getInt(0);
                    if (code_front == 1) {
                        JSONObject jsonObjectResult = (JSONObject) jsonArray.get(1);
                        int code_back = jsonObjectResult.getInt("code");
                        if (code_back == 0) {
                            JSONObject dataObject = jsonObjectResult.getJSONObject("data");
                            int ol_time = dataObject.getInt("totalPlayTs");

                            // doChannelVerify relies on this to choose the verify-later timeout
                            // before opening the dialog.
                            callback.onGetOlTime(ol_time);
                        }
                    }
                }

                @Override
                public void onError(String errStr) {
                    CommonUtils.showToast(sActivity, errStr);
                    // The dialog is skipped on a network error and the game continues with the
                    // all-zero answer.
                    PlatformBase.bridgeCallback.doCallback("realname", fallbackAnswer);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so the verify-again prompt in visitorLogin can start the library's second
     * verification. Completion stores the verified state and reports it under "realname";
     * abandoning returns to the visitor login.
     */
    public static void goToRealNameVerify(String account) {
        JediPlatformVerify.getInstance().doSecondVerify(account, new IJediCallback() {
            @Override
            public void callback(boolean isUserVerified, int play, int pay, int age, int payAmount, int ts, int playTs, int canPlayTs, int week567, int isHoliday) {
                // Marks the account verified whenever the library reports completion, so
                // doPayQuery moves on to the age-bracket checks.
                isUserFinishVerify = true;
                isUserCanPlay = play;
                isUserCanPay = pay;
                // Same bracket table as the other verified flows, including lifting isNeedLimit
                // for 18 and up.
                if (age < 8) {
                    age_type = 1;
                } else if (age >= 8 && age < 16) {
                    age_type = 2;
                } else if (age >= 16 && age < 18) {
                    age_type = 3;
                } else {
                    age_type = 4;
                    isNeedLimit = false;
                }
                vacationor567 = (week567 == 1 || isHoliday == 1) ? 1 : 0;

                // The running pay total restarts from the library's figure, which the bracket 2
                // and 3 caps then build on.
                userPayAmount = payAmount;
                userPlayTs = playTs;

                try {
                    JSONObject jsonObjectFinish = new JSONObject();
                    jsonObjectFinish.put("prevent_addiction", 1);
                    jsonObjectFinish.put("ts", ts);
                    jsonObjectFinish.put("ol_time", playTs);//累计时长
                    jsonObjectFinish.put("verified", 1);     //是否授权
                    jsonObjectFinish.put("can_ol_time", canPlayTs);  //限制时长
                    jsonObjectFinish.put("age", age);
                    jsonObjectFinish.put("isHoliday", isHoliday);    //是否节假日
                    jsonObjectFinish.put("total_pay", userPayAmount);
                    jsonObjectFinish.put("vacationor567", vacationor567);
                    PlatformBase.bridgeCallback.doCallback("realname", jsonObjectFinish.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new IJediVerifyAbandon() {
            @Override
            public void OnVerifyAbandon(boolean isUserVerityAbandon) {
                // Abandoning here clears verification again and keeps the later flag off.
                isUserFinishVerify = false;
                isUserChooseVerifyLater = false;
                isUserAbandonVerify = isUserVerityAbandon;
                // The static context needs getInstance() to reach the instance method, and the
                // visitor login may show the verify-again prompt once more if no visitor time is
                // left.
                getInstance().visitorLogin("PlatformRealNameData");
            }
        });
    }
}
