/*
 * Collects device, package and attribution data when the game starts, stores most of it in
 * DataParams, and passes game events to the SendToAliyunLog singleton as topic-tagged string maps.
 * init must run first. It stores the Activity in a static field that later calls read, starts the
 * OAID-timeout and IP-lookup threads, and fills DataParams. It then marks the sender as
 * initialised and posts a one-time activate event. The five built-in topic names are reserved, so
 * PlatformExtendEvents drops custom events that reuse them. setOaid and the OAID timeout each
 * record an oaidLog event carrying init's start time in Unix seconds.
 */
package com.almevia.jedidata.cn;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class JediDataCenter {

    /**
     * Eagerly created singleton; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private static final JediDataCenter INSTANCE = new JediDataCenter();
    private String deviceId = "";
    private String deviceId_cp = "";
    private String planId_properties = "unknown";
    private String adchannel_properties = "unknown";

    /**
     * Keeps this default until setPlanId receives a non-empty value.
     */
    private String planId_oceanengine = "unknown channeld";
    /**
     * Unix seconds at init, later paired with the OAID arrival or timeout time in oaidLog events.
     */
    private static String oaidStart;
    private String pushId;
    /**
     * Null until init runs; initDeviceInfo, initAd, getPackageName and sendActivateInfo all read
     * it, so they depend on init being called first.
     */
    private static Activity sActivity;
    private String imei = "";
    private String oaid = null;
    private String user_agent = null;
    /**
     * Filled by init with the built-in topics; PlatformExtendEvents rejects any custom topic found
     * here.
     */
    private List<String> topicList = new ArrayList<String>();


    private JediDataCenter() {
    }

    public static JediDataCenter getInstance() {
        return INSTANCE;
    }


    public void init(Activity activity, String appId, String channelId) {

        sActivity = activity;
        // Integer division turns milliseconds into whole seconds, e.g. 1700000000123 becomes
        // 1700000000.
        oaidStart = String.valueOf(System.currentTimeMillis()/1000);
        // Starts a 15-second wait that forces all send flags on if OAID or IP are still missing by
        // then.
        SendToAliyunLog.getInstance().oaidTimer();
        SendToAliyunLog.getInstance().getIpAddress();

        getAndroidId(activity);
        // A WebView is created here only to read its default user agent string, which is attached
        // to every sent log.
        user_agent = (new WebView(activity.getBaseContext())).getSettings().getUserAgentString();
        initAd();

        // Caller-supplied ids from setDeviceId only take effect if set before this call.
        initDeviceInfo(appId, channelId);

        topicList.add("activate");
        topicList.add("loginPlat");
        topicList.add("createRole");
        topicList.add("enterGame");
        topicList.add("levelUp");

        // Set before sendActivateInfo, so the activate event goes out at once when OAID and IP are
        // already known; otherwise it waits in the queue.
        SendToAliyunLog.getInstance().isInited = true;
        sendActivateInfo();
        SendToAliyunLog.getInstance().sendDelayLogs();
    }


    public Activity getAppActivity() {
        return sActivity;
    }


    //初始化deviceInfo数据
    private void initDeviceInfo(String appId, String channelId)
    {
        // Two app ids use dedicated DeviceInfo routines. The two test ids use only the caller's id
        // and keep "" if none was set. Every other id prefers the caller's id and falls back to
        // DeviceInfo.getDeviceId. For example, "CN-x" with setDeviceId("abc") gives "abc".
        if (appId.equals("CN-p16s")){
            deviceId = DeviceInfo.getDeviceIdForP16s(sActivity);
        } else if (appId.equals("CN-p21")){
            deviceId = DeviceInfo.getUniquePsuedoIDCNP21(sActivity);
        } else if (appId.equals("p25-test") || appId.equals("CN-p26test")) {
            if((!getDeviceIdFromCp().equals(""))){
                deviceId= getDeviceIdFromCp();
            }
        } else {
            String deviceIdFromCp = getDeviceIdFromCp();
            if ((deviceIdFromCp == null)||(deviceIdFromCp.equals(""))){
                deviceId = DeviceInfo.getDeviceId(sActivity);
            } else {
                deviceId = getDeviceIdFromCp();
            }
        }

        DataParams.setDeviceId(deviceId);
        DataParams.setAdid(DeviceInfo.getADID(sActivity));
        DataParams.setAppId(appId);
        DataParams.setChannelId(channelId);
        DataParams.setDeviceName(DeviceInfo.getSystemModel());
        DataParams.setImei(DeviceInfo.getIMEI(sActivity));
        DataParams.setPackageName(getPackageName());
        // Stores one of two fixed labels depending on whether DeviceInfo detects an emulator.
        DataParams.setDeviceType(DeviceInfo.isSimulator(sActivity)?"模拟器":"真机");
        // Hardware summary serialized as a JSON string. If a put fails, the keys already added are
        // still kept and stored.
        JSONObject result = new JSONObject();
        try {
            result.put("RAM", DeviceInfo.getTotalRam(sActivity));
            result.put("CPU", DeviceInfo.getCpuInfo());
            result.put("Resolution", DeviceInfo.getScreenSize(sActivity));
            result.put("opengles", DeviceInfo.getOpenGLesVersion(sActivity));
            result.put("SystemVersion", DeviceInfo.getSystemVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DataParams.setDeviceInfo(result.toString());
    }

    public void sendActivateInfo()
    {
        // Fires at most once per install, because the flag lives in this Activity's private
        // preferences and is written before the event is posted.
        if (!getActivated(sActivity)) {
            setActivated(sActivity);
            HashMap<String, String> info = new HashMap<>();
            SendToAliyunLog.postLogWithTopic("activate", info);
        }
    }

    private void initAd(){

        try{
            // Missing file, empty keys or an IOException all leave planId and adChannel at
            // "unknown".
            if (assetsFileExists("plan.properties")) {
                Properties prop = new Properties();
                InputStream is = sActivity.getAssets().open("plan.properties");
                prop.load(is);
                is.close();
                if (!(prop.getProperty("planId") == null || prop.getProperty("planId").equals(""))) {
                    planId_properties = prop.getProperty("planId");
                }

                if (!(prop.getProperty("adChannel") == null || prop.getProperty("adChannel").equals(""))) {
                    adchannel_properties = prop.getProperty("adChannel");
                }

            }

        } catch (IOException e)
        {
        }

    }

    /**
     * Looks for plan.properties as a classpath resource under /assets/ and closes any stream it
     * opened.
     */
    private boolean assetsFileExists(String fileName)
    {
        InputStream inputStream = null;
        boolean fileExists = false;
        inputStream = getClass().getResourceAsStream("/assets/" + "plan.properties");

        if (inputStream != null) {
            fileExists = true;
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }

        return fileExists;

    }

    private boolean getActivated(Activity activity) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        return sharedPref.getBoolean("activated", false);
    }

    private void setActivated(Activity activity) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        if (!sharedPref.getBoolean("activated", false)) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("activated",true);
            // commit writes synchronously, so the flag is stored before the activate event is
            // queued.
            editor.commit();
        }
        return;
    }

    /**
     * Only read during init, so calling it afterwards has no effect on the chosen device id.
     */
    public void setDeviceId(String deviceId){
        deviceId_cp = deviceId;
    }

    private String getDeviceIdFromCp(){
        return deviceId_cp;
    }

    /**
     * Returns the id chosen during init, not the raw value passed to setDeviceId.
     */
    public String getDeviceId()
    {
        return DataParams.getDeviceId();
    }


    public void setPushId(String pushId)
    {
        this.pushId = pushId;
        DataParams.setPushId(pushId);
    }

    public void PlatformLogin(String uid)
    {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("account",uid);
        SendToAliyunLog.postLogWithTopic("loginPlat", param);

    }

    public void PlatformCreateRole(HashMap<String, String> param)
    {
        SendToAliyunLog.postLogWithTopic("createRole", param);
    }

    public void PlatformEnterGame(HashMap<String, String> param)
    {
        SendToAliyunLog.postLogWithTopic("enterGame", param);

    }

    public void PlatformUpdateLevel(HashMap<String, String> param)
    {
        SendToAliyunLog.postLogWithTopic("levelUp", param);
    }

    /**
     * Besides returning the package name, it stores the version code in DataParams. It returns ""
     * on any failure or an empty name.
     */
    public static String getPackageName() {
        String packageName = "";
        try {
            PackageInfo packageInfo = sActivity.getBaseContext().getPackageManager().getPackageInfo(sActivity.getBaseContext().getPackageName(), 0);
            packageName = packageInfo.packageName;
            DataParams.setVersionCode(String.valueOf(packageInfo.versionCode));
            Log.i("dbg", packageName + String.valueOf(packageInfo.versionCode));
            if (packageName != null && packageName.length() > 0) {
                return packageName;
            }
            return  "";
        }catch (Exception e){
            return packageName;
        }
    }

    public String getPlanId() {
        return DataParams.getPlanId();
    }

    public String getAdChannel() {
        return DataParams.getAd_channel();
    }

    public String getDeviceName(){
        return DataParams.getDeviceName();
    }

    public void setPlanId(String planId) {
        if (!(planId == null || planId.equals("")))
            planId_oceanengine = planId;
    }

    protected String getPlanIdFromProperties() {
        return planId_properties;
    }

    protected String getAdchannelFromProperties() {
        return adchannel_properties;
    }

    protected String getPlanIdFromOceanEngine() {
        return planId_oceanengine;
    }

    /**
     * ISO country code of the default locale, which can be empty when the locale has no country.
     */
    public String getPlayerArea() {
        return Locale.getDefault().getCountry();
    }

    public String getDeviceImei(){
        return DataParams.getImei();
    }

    private String getAppVersionCode(Activity activity) {
        String versionCode = "";
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns the lowercase 32-character hex MD5 of the string's default-charset bytes, or "" if
     * hashing fails.
     */
    public String encode(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");

            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Java bytes are signed, so -1 becomes 255 and is written as "ff".
                if (i < 0)
                    i += 256;
                // Pads single-digit values so each byte takes two characters, e.g. 10 becomes
                // "0a".
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }

            return buf.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    public String getImei(Activity activity) {
        return DeviceInfo.getIMEI(activity);
    }

    protected String getAndroidId(Activity activity){
        String android_id =  Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        DataParams.setAndroidId(android_id);
        return android_id;
    }

    public String getAdId()
    {
        return DataParams.getAdid();
    }

    /**
     * For example, "levelUp" is dropped here because it is reserved, while "oaidLog" passes
     * through.
     */
    public void PlatformExtendEvents(String topic, HashMap<String, String> param){
        for (String topicName: topicList){
                if (topic.equals(topicName)) return;
        }
        SendToAliyunLog.postLogWithTopic(topic, param);
    }

    /**
     * Marking the sender ready first lets the oaidLog event and all queued logs go out now if init
     * and the IP lookup have also finished.
     */
    public void setOaid(String oaid){
        Log.i("dbg", "setOaid " + oaid);
        this.oaid = oaid;
        DataParams.setOaid(oaid);
        SendToAliyunLog.getInstance().isReady = true;
        uploadOaidTimer();
        SendToAliyunLog.getInstance().sendDelayLogs();
    }

    /**
     * oaidFind minus oaidStart gives the OAID wait in seconds, e.g. 1004 - 1000 = 4.
     */
    private void uploadOaidTimer(){
        HashMap<String, String> params = new HashMap<>();
        params.put("oaidStart", oaidStart);
        params.put("oaidFind", String.valueOf(System.currentTimeMillis() / 1000));
        PlatformExtendEvents("oaidLog", params);
    }

    /**
     * Called from the 15-second timer thread when some readiness flag is still unset.
     */
    void uploadOaidTimeOut(){
        HashMap<String, String> params = new HashMap<>();
        params.put("oaidStart", oaidStart);
        params.put("oaidTimeOut", String.valueOf(System.currentTimeMillis() / 1000));
        PlatformExtendEvents("oaidLog", params);
    }

    protected String getOaid(){
        return oaid;
    }

    protected String getUserAgent(){
        return user_agent;
    }

    /**
     * Matches the "os" value that SendToAliyunLog writes into every log.
     */
    public String getOSSystem(){
        return "1";
    }
}
