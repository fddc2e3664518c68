package com.jedi.realNameVerify;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jedi.realNameVerify.callback.IJediCallback;
import com.jedi.realNameVerify.callback.IJediVerifyAbandon;
import com.jedi.realNameVerify.callback.IJediVerifyAgain;
import com.jedi.realNameVerify.callback.IJediVerifyLater;
import com.jedi.realNameVerify.common.CommonUtils;
import com.jedi.realNameVerify.common.MyMD5Util;
import com.jedi.realNameVerify.http.HttpRequest;
import com.jedi.realNameVerify.http.IRequestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * REPLACEMENT for the real-name SDK's front: its dialogs ask the player for name and ID number and
 * send them to the verify server (func "verify"); a verified player's figures come back through
 * IJediCallback. "Later" is offered only while guests may play (is_allow_guest) and the guest time
 * is not used up.
 */
public class JediPlatformVerify {
    /** The server's one_hour_ts: 1 when unverified players may play as guests for an hour. */
    public static int is_allow_guest = 1;

    private static JediPlatformVerify sInstance;
    private Activity activity;
    private String gameId, channel, key;
    private boolean laterTimeOut;

    public static JediPlatformVerify getInstance() {
        if (sInstance == null) {
            sInstance = new JediPlatformVerify();
        }
        return sInstance;
    }

    public void init(Activity activity, String gameId, String channel) {
        this.activity = activity;
        this.gameId = gameId;
        this.channel = channel;
        if (gameId.equals("cn_p16")) {
            key = CommonUtils.p16_key;
        } else if (gameId.equals("cn_p16s")) {
            key = CommonUtils.p16s_key;
        } else if (gameId.equals("cn_p20")) {
            key = CommonUtils.p20_key;
        } else if (gameId.equals("cn_p20n")) {
            key = CommonUtils.p20n_key;
        }
    }

    public String getGameId() {
        return gameId;
    }

    /** true: the guest hour is used up, so the dialog no longer offers "later". */
    public void setVeryfyLater_timeOut(boolean timeOut) {
        laterTimeOut = timeOut;
    }

    public void doVerify(String account, IJediVerifyLater later, IJediCallback callback, IJediVerifyAbandon abandon) {
        showVerifyDialog(account, is_allow_guest == 1 && !laterTimeOut ? later : null, callback, abandon);
    }

    public void doSecondVerify(String account, IJediCallback callback, IJediVerifyAbandon abandon) {
        showVerifyDialog(account, null, callback, abandon);
    }

    public void doGuestVerifyAgain(final IJediVerifyAgain again) {
        new AlertDialog.Builder(activity)
                .setTitle("实名认证")
                .setMessage("游客体验时间已用完，完成实名认证后可继续游戏。")
                .setCancelable(false)
                .setPositiveButton("立即认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        again.OnVerifyAgainEnsure();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        again.OnVerifyAgainCancel();
                    }
                })
                .show();
    }

    private void showVerifyDialog(final String account, final IJediVerifyLater later,
                                  final IJediCallback callback, final IJediVerifyAbandon abandon) {
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(40, 20, 40, 0);
        final EditText name = new EditText(activity);
        name.setHint("真实姓名");
        form.addView(name);
        final EditText idNum = new EditText(activity);
        idNum.setHint("身份证号码");
        idNum.setInputType(InputType.TYPE_CLASS_TEXT);
        form.addView(idNum);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("实名认证")
                .setMessage("根据国家相关规定，游戏用户需使用有效身份证件完成实名认证。")
                .setView(form)
                .setCancelable(false)
                .setPositiveButton("立即认证", null)
                .setNeutralButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        abandon.OnVerifyAbandon(true);
                    }
                });
        if (later != null) {
            builder.setNegativeButton("稍后认证", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    later.OnVerifyLater(true);
                }
            });
        }
        final AlertDialog dialog = builder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String idName = name.getText().toString().trim();
                String id = idNum.getText().toString().trim().toUpperCase();
                if (idName.isEmpty() || id.isEmpty()) {
                    CommonUtils.showToast(activity, "请输入真实姓名和身份证号码");
                    return;
                }
                v.setEnabled(false);
                sendVerify(account, idName, id, new IRequestCallback() {
                    @Override
                    public void onSuccess(String json) throws JSONException {
                        v.setEnabled(true);
                        JSONObject result = new JSONArray(json).getJSONObject(1);
                        if (result.getInt("code") != 0) {
                            CommonUtils.showToast(activity, result.getString("msg"));
                            return;
                        }
                        dialog.dismiss();
                        JSONObject data = result.getJSONObject("data");
                        callback.callback(true, data.getInt("isPlay"), data.getInt("isPay"), data.getInt("age"),
                                data.getInt("totalPay"), data.getInt("ts"), data.getInt("totalPlayTs"),
                                data.getInt("leftTs"), data.optInt("week567"), data.optInt("isHoliday"));
                    }

                    @Override
                    public void onError(String errStr) {
                        v.setEnabled(true);
                        CommonUtils.showToast(activity, errStr);
                    }
                });
            }
        });
    }

    private void sendVerify(String account, String idName, String idNum, IRequestCallback callback) {
        try {
            JSONObject param = new JSONObject();
            param.put("account", account);
            param.put("channel", channel);
            param.put("idName", idName);
            param.put("idNum", idNum);
            String sign = "account=" + account + "&channel=" + channel + "&idName=" + idName + "&idNum=" + idNum + "&signKey=" + key;
            String data = "func=" + CommonUtils.func_verify + "&param=" + URLEncoder.encode(param.toString(), "UTF-8")
                    + "&pid=" + gameId + "&sign=" + MyMD5Util.encode(sign);
            HttpRequest.doPost(activity, CommonUtils.URL_VERIFY, data, callback);
        } catch (JSONException | UnsupportedEncodingException e) {
            callback.onError(e.getMessage());
        }
    }
}
