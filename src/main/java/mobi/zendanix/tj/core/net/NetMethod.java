/*
 * Collects app, device and session data into a shared event object, serializes it and hands it to
 * a background uploader. It also turns on third-party attribution and ad-channel callbacks
 * according to parameters fetched from a server. One NetMethod instance holds the identity fields
 * (account, core user, open id, ids, keys) that each event copies, so the setters and startSession
 * must run before the report methods for those fields to appear in uploads. Start, activation,
 * crash, online and generic events are built by buildEventInfo, encoded by EventJsonCodec and sent
 * by sendData. On success, sendData turns pending SharedPrefs flags into permanent first-start and
 * first-activate markers. fetchThirdPartyParams sets the static channel flags that gate the track
 * methods, and the ad-channel methods mark each channel done by storing 200 under its name.
 */
package mobi.zendanix.tj.core.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zendanix.tj.ZendaNixTjEventInfo;
import mobi.zendanix.tj.ZendaNixTjExtInfo;
import mobi.zendanix.tj.EventJsonCodec;
import mobi.zendanix.tj.ConfigManager;
import mobi.zendanix.tj.core.model.ActivateResult;
import mobi.zendanix.tj.core.model.AdResult;
import mobi.zendanix.tj.core.model.BaiduResult;
import mobi.zendanix.tj.core.model.ChannelInfo;
import mobi.zendanix.tj.core.model.ParamResult;
import mobi.zendanix.tj.core.model.parser.AdRequest;
import mobi.zendanix.tj.core.model.parser.BaiduRequest;
import mobi.zendanix.tj.core.model.parser.ParamRequest;
import mobi.zendanix.tj.http.ApiCallback;
import mobi.zendanix.tj.http.ApiRequest;
import mobi.zendanix.tj.thirdparty.GdtSdk;
import mobi.zendanix.tj.thirdparty.ReyunSdk;
import mobi.zendanix.tj.thirdparty.TalkingDataSdk;
import mobi.zendanix.tj.thirdparty.TouTiaoSdk;
import mobi.zendanix.tj.util.AppInfoUtil;
import mobi.zendanix.tj.util.DataUploader;
import mobi.zendanix.tj.util.DeviceInfo;
import mobi.zendanix.tj.util.DeviceInfoProvider;
import mobi.zendanix.tj.util.ImeiEncoder;
import mobi.zendanix.tj.util.Logger;
import mobi.zendanix.tj.util.SharedPrefs;
import mobi.zendanix.tj.util.TaskExecutor;
import mobi.zendanix.tj.util.UploadListener;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求方法类
 */
public class NetMethod {

    public static final String TAG = "NetMethod:";

    /**
     * Created by the first getInstance(Context) call and kept in this static field; the
     * no-argument getInstance depends on it having been set.
     */
    private static NetMethod instance;

    private static boolean enabled = true;

    //广告渠道名
    private static final String[] channels = new String[]{"huichuan","baidu_info", "inmobi"};

    //热云注册上报
    private static boolean reyunRegisterEnabled = false;
    //热云登录上报
    private static boolean reyunLoginEnabled = false;
    //热云付费上报
    private static boolean reyunPayEnabled = false;

    //TD注册上报
    private static boolean tdRegisterEnabled = false;
    //TD登录上报
    private static boolean tdLoginEnabled = false;
    //TD付费上报
    private static boolean tdPayEnabled = false;

    /**
     * Channel switches for the gdt entry, written only by fetchThirdPartyParams; like the reyun
     * and TD flags above they are static and start false, so they stay off until parameters
     * arrive.
     */
    private static boolean gdtActivateEnabled = false;
    private static boolean gdtLoginEnabled = false;


    /**
     * Created lazily by startOnlineTimer and reused each time the timer is restarted.
     */
    private OnlineTimer onlineTimer;

    /**
     * SharedPrefs key for the running online-time total; startSession sets it to the prefix plus
     * the account, e.g. account "u1" gives "online_time_u1", while before any session the bare
     * prefix is used.
     */
    private String onlineTimeKey = "online_time_";
    /**
     * Working copy of the stored total, reloaded from SharedPrefs on each tick and each report
     * rather than trusted between calls.
     */
    private long onlineTime = 0;
    private long lastOnlineTime = 0;

    private String loginAccount;
    private String coreUser;
    private String openId;
    private String deviceCode;
    private String gameName;
    private String packageName;
    private int gameId;
    private int packageId;
    private String sdkId;
    private String checkKey;

    /**
     * Single event object reused for every event; app and device fields are filled when it is
     * created, per-call fields are overwritten each time, so a returned reference changes on the
     * next buildEventInfo call.
     */
    private ZendaNixTjEventInfo cachedEventInfo;

    private boolean isReady;

    private Context context;

    /**
     * Filled by initDeviceInfo; most callers create it only when still null, but uploadCrashInfo
     * refreshes it every time.
     */
    private DeviceInfo deviceInfo;

    private boolean isCrashUpload = false;

    private String pendingEventKey = "";
    private String pendingEventData = "";

    private String pendingAccount = "";

    private String sdkVersion = "";
    private String channelVersion = "";
    private String channel = "";
    private String appVersion = "";


    private String ryAppId = "";
    private String ryChannelId = "";

    private String tdAppId;
    private String tdChannelId;

    /**
     * Serialized payload of the most recent event, overwritten by each report method just before
     * it is passed to sendData.
     */
    private String lastUploadData;

    private final int maxRetry = 3;
    /**
     * Attempt budget for fetchThirdPartyParams: each failure decrements it and retries while it
     * stays above zero, giving three attempts before it is reset to maxRetry; a success does not
     * reset it.
     */
    private int retryCount = maxRetry;

    /**
     * Private so instances come only from getInstance(Context); the kept context serves
     * SharedPrefs, PackageManager and system-service lookups.
     */
    private NetMethod(Context context) {
        this.context = context;
    }

    /**
     * 初始化并获取实例
     */
    public static NetMethod getInstance(Context context) {
        // Double-checked creation: the outer check skips locking once the instance exists, the
        // inner check stops two racing threads from both constructing it, and a context passed
        // after the first call is ignored.
        if (instance == null) {
            synchronized (NetMethod.class) {
                if (instance == null) {
                    instance = new NetMethod(context);
                }
            }
        }
        return instance;
    }

    public static NetMethod getInstance() {
        // Throws instead of creating because no context is available here; reportEvent uses this
        // form, so getInstance(Context) must have run first.
        if (instance == null) {
            throw new IllegalArgumentException("You should use getInstance(Context context) to initialize NetMethod.");
        }
        return instance;
    }


    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String zendanixSdkVersion) {
        this.sdkVersion = zendanixSdkVersion;
    }

    public String getChannelVersion() {
        return channelVersion;
    }

    public void setChannelVersion(String channelSdkVersion) {
        this.channelVersion = channelSdkVersion;
    }

    public String getGameName() {
        // The label from the installed application info wins; the value from setGameName is
        // returned only when the label lookup throws or yields an empty string.
        String appName = null;
        try {
            PackageManager pm = context.getPackageManager();
            appName = context.getApplicationInfo().loadLabel(pm).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(appName)) {
            this.gameName = appName;
        }
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getPackageName() {
        // Reads the package name from the context and overwrites the field on every call, so a
        // value given to setPackageName is replaced the next time this runs.
        packageName = context.getPackageName();
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getSdkId() {
        return sdkId;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public String getCheckKey() {
        return checkKey;
    }

    public void setCheckKey(String checkKey) {
        this.checkKey = checkKey;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void initContext(Context context) {
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getCoreUser() {
        return coreUser;
    }

    public void setCoreUser(String coreUser) {
        this.coreUser = coreUser;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public static void logInfo(String text) {
        Logger.info(text);
    }

    public static void logDebug(String text) {
        Logger.debug(text);
    }

    private boolean isFirstStart(Context context) {
        // First start means the "start_device_id" preference is still empty; only the upload
        // success callback in sendData sets it to "1", so a failed start_app upload is sent again
        // on a later call.
        boolean isFirst = false;
        String deviceId = SharedPrefs.getInstance(context).getString(
                "start_device_id", "");
        if (TextUtils.isEmpty(deviceId))
            isFirst = true;
        return isFirst;
    }

    protected boolean isFirstActivate(Context context) {
        // Same scheme as isFirstStart with the "device_id" preference, which sendData's success
        // callback or onActivateResult sets to "1".
        boolean isFirst = false;
        String deviceId = SharedPrefs.getInstance(context).getString(
                "device_id", "");
        if (TextUtils.isEmpty(deviceId))
            isFirst = true;
        return isFirst;
    }

    private DeviceInfo initDeviceInfo(Context context) {
        // Replaces deviceInfo with a fresh snapshot from DeviceInfoProvider, stamps the current
        // game and package ids, and turns a null IMSI into an empty string so later copies into
        // the event carry an empty string instead of null.
        deviceInfo = DeviceInfoProvider
                .getDeviceInfo(context);
        deviceInfo.setGameId(getGameId());
        deviceInfo.setPackageId(getPackageId());

        if (deviceInfo.getImsi() == null) {
            deviceInfo.setImsi("");
        }
        return deviceInfo;
    }


    /**
     * 上报安装
     *
     * @param zendaNixTjEventInfo
     */
    public void reportStartApp(ZendaNixTjEventInfo zendaNixTjEventInfo) {

        // start_app is sent on every call until one upload succeeds, because only that success
        // writes the start marker.
        if (isFirstStart(context)) {

            if (deviceInfo == null) {
                initDeviceInfo(context);
            }
            // Must be written before sendData, since the success callback runs later on the
            // executor thread and converts only a non-empty flag into the permanent marker.
            SharedPrefs.getInstance(context).putString("tj_event_start_app", "1");
            lastUploadData = EventJsonCodec
                    .toUploadData(buildEventInfo("start_app",
                            (ZendaNixTjExtInfo) null));
            // The argument supplies only the key that sendData writes to the logs; the uploaded
            // data always describes start_app.
            sendData(zendaNixTjEventInfo.getEventKey(), lastUploadData, true);
        }
    }


    /**
     * 构建上报信息
     *
     * @param ext
     * @return
     */
    public ZendaNixTjEventInfo buildEventInfo(String EventKey,
                                                      ZendaNixTjExtInfo ext) {
        // A new object is built on first use and for every crash, so a crash report recaptures app
        // and device fields instead of reusing the cached ones.
        if (cachedEventInfo == null || "crash".equals(EventKey)) {
            cachedEventInfo = new ZendaNixTjEventInfo();

            cachedEventInfo.setSdkId(getSdkId());

            cachedEventInfo.setChannelLabel(getChannel());
            cachedEventInfo.setChannelVersion(getChannelVersion());

            cachedEventInfo.setSdkVersion(getSdkVersion());
            cachedEventInfo.setAppVersion(getAppVersion());
            cachedEventInfo.setGameName(getGameName());
            cachedEventInfo.setPackageName(getPackageName());
            cachedEventInfo.setGameId(getGameId());
            cachedEventInfo.setPackageId(getPackageId());
            // Device data is loaded here only if no earlier call created it.
            if (deviceInfo == null) {
                initDeviceInfo(context);
            }

            cachedEventInfo.setMac(deviceInfo.getMac());
            cachedEventInfo.setImei(deviceInfo.getImei());
            cachedEventInfo.setImsi(deviceInfo.getImsi());
            cachedEventInfo.setModel(deviceInfo.getModel());
            cachedEventInfo.setRam(deviceInfo.getRam());
            cachedEventInfo.setCarrierName(deviceInfo.getCarrierName());
            cachedEventInfo.setOsVersion(deviceInfo.getOsVersion());
            cachedEventInfo.setPlatform(deviceInfo.getPlatform());
            cachedEventInfo.setNetworkType(deviceInfo.getNetworkType());
            cachedEventInfo.setScreenWidth(deviceInfo.getScreenWidth());
            cachedEventInfo.setScreenHeight(deviceInfo.getScreenHeight());
        }

        // These fields are refreshed on every call, so changes made through the setters,
        // reportEvent or startSession show up in the next event.
        cachedEventInfo.setEventKey(EventKey);
        cachedEventInfo.setLoginAccount(getLoginAccount());
        cachedEventInfo.setCoreUser(getCoreUser());
        cachedEventInfo.setOpenId(getOpenId());

        cachedEventInfo.setCheckKey(getCheckKey());
        cachedEventInfo.setDeviceCode(getDeviceCode());
        // Free RAM is sampled per event, unlike total RAM above, which is captured only when the
        // cached object is created.
        cachedEventInfo.setRamLeft(DeviceInfoProvider
                .getRamLeft(context));
        // A null ext is replaced by an empty one so the event time below can always be set.
        cachedEventInfo.setExtInfo(ext != null ? ext : new ZendaNixTjExtInfo());
        // Timestamp in whole seconds by integer division, e.g. 12345678 ms becomes "12345".
        cachedEventInfo.getExtInfo().setEventTime(
                String.valueOf(System.currentTimeMillis() / 1000));
        return cachedEventInfo;
    }

    private String getAppVersion() {
        // Cached after the first non-empty lookup; an empty result is looked up again on the next
        // call.
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = PackageUtil.getVersionName(context);
        }
        return appVersion;
    }

    /**
     * 上报上次仍存在的crash
     */
    public void uploadLastCrashInfo() {
        logDebug("uploadLastCrashInfo");
        // "crash_flag_key" holds the last crash type recorded by uploadCrashInfo; "0" or empty
        // means nothing pending, and any successful upload in sendData resets it to "0".
        String key = SharedPrefs.getInstance(context).getString(
                "crash_flag_key", "0");
        if (!TextUtils.isEmpty(key) && !"0".equals(key)) {
            // Sends the "crash" key with an empty payload, which sendData forwards without a line
            // terminator.
            sendData("crash", "", true);
        } else {
            logDebug("uploadLastCrashInfo, no crash");
        }
    }

    /**
     * 上报crash
     *
     * @param key 0代表证常退出，其它是crash
     */
    public void reportCrash(String key, String content, String loginAccount) {
        // The passed loginAccount is not forwarded; uploadCrashInfo takes the account from the
        // stored loginAccount field instead.
        isCrashUpload = false;
        uploadCrashInfo(key, content, "");
    }

    public void uploadCrashInfo(String key, String content,
                                String loginAccount) {
        logDebug("uploadCrashInfo");
        // Unlike the other paths, device info is always refreshed here, so the crash event carries
        // the current network type and other device data.
        initDeviceInfo(context);
        String accout = this.loginAccount;

        String networkType = "" + deviceInfo.getNetworkType();
        ZendaNixTjExtInfo zendaNixTjExtInfo = new ZendaNixTjExtInfo();

        zendaNixTjExtInfo.setCrashType(key);
        zendaNixTjExtInfo.setCrashContent(content);
        zendaNixTjExtInfo.setAccout(accout);
        zendaNixTjExtInfo.setNetworkType(networkType);

        lastUploadData = EventJsonCodec
                .toUploadData(buildEventInfo("crash", zendaNixTjExtInfo));

        // Recorded before sending so that, if no upload succeeds, uploadLastCrashInfo on a later
        // launch still sees a non-"0" flag; a key of "0" leaves nothing pending.
        SharedPrefs.getInstance(context).putString("crash_flag_key", "" + key);
        // buildEventInfo has just set the cached key to "crash", so this passes the crash key.
        sendData(cachedEventInfo.getEventKey(), lastUploadData, true);
    }


    /**
     * 激活上报
     *
     * @param zendaNixTjEventInfo
     */
    public void reportActivate(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        logDebug("initActivate");

        // Runs only while the "device_id" preference is empty; the pending "tj_event_activate"
        // flag lets a successful upload store the marker.
        if (isFirstActivate(context)) {
            SharedPrefs.getInstance(context).putString("tj_event_activate", "1");
            lastUploadData = EventJsonCodec
                    .toUploadData(buildEventInfo(zendaNixTjEventInfo.getEventKey(), zendaNixTjEventInfo.getExtInfo()));
            sendData(zendaNixTjEventInfo.getEventKey(), lastUploadData, true);

            // An ext key of "today_head" also starts the ad-channel activation pass, which sends
            // nothing once every channel has stored 200.
            String key = zendaNixTjEventInfo.getExtInfo().getKey();
            if ("today_head".equals(key)) {
                // reportActivateChannels receives the shared cached event, from which
                // reportAdActivate reads the IMEI, game id, package id and device code.
                reportActivateChannels(buildEventInfo(zendaNixTjEventInfo.getEventKey(), zendaNixTjEventInfo.getExtInfo()));
            }

        }
    }

    /**
     * 上报支付,注册,登录
     */
    public void reportEvent(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        String key = zendaNixTjEventInfo.getEventKey();
        // Register and login are uploaded immediately (isNow true); role_login and any other key
        // reach DataUploader with isNow false.
        boolean isNow = false;
        if ("register".equals(key)) {
           // State set here stays on the singleton and is copied into this and later events by
           // buildEventInfo, e.g. after login every following event carries that account and core
           // user.
           getInstance().setLoginAccount(zendaNixTjEventInfo.getLoginAccount());
            isNow = true;
        }else if ("login".equals(key)) {
            getInstance().setLoginAccount(zendaNixTjEventInfo.getLoginAccount());
            getInstance().setCoreUser(zendaNixTjEventInfo.getCoreUser());
            isNow = true;
        } else if ("role_login".equals(key)) {
            // role_login updates only the open id; the account and core user from earlier events
            // stay.
            getInstance().setOpenId(zendaNixTjEventInfo.getOpenId());
        }
        lastUploadData = EventJsonCodec
                .toUploadData(buildEventInfo(
                        zendaNixTjEventInfo.getEventKey(),
                        zendaNixTjEventInfo.getExtInfo()));
        sendData(zendaNixTjEventInfo.getEventKey(), lastUploadData, isNow);
    }

    private void sendData(final String eventKey, String uploadData,
                          final boolean isNow) {
        // Non-empty data is terminated with CRLF before upload; null or empty data becomes an
        // empty string with no terminator.
        if (TextUtils.isEmpty(uploadData)) {
            uploadData = "";
        }else {
            uploadData = uploadData + "\r\n";
        }
        logInfo(eventKey + ",data:" + uploadData);

        // A final copy is needed because the anonymous Runnable cannot capture the reassigned
        // parameter.
        final String payload = uploadData;
        // The upload runs off the calling thread; the returned state string is only logged.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String state = DataUploader.upload(context,
                        payload, isNow, "https://stats.example/api/data_center/upload_file",
                        new UploadListener.Callback() {
                            @Override
                            public void onSuccess() {
                               // The success callback does not know which event it belongs to, so
                               // it clears whichever pending flags are set: a pending start_app
                               // flag becomes "start_device_id"="1", and a pending activate flag
                               // becomes "device_id"="1".
                               String flag =  SharedPrefs.getInstance(context).getString(
                                        "tj_event_start_app", "");
                                if (! TextUtils.isEmpty(flag)) {
                                    SharedPrefs.getInstance(context).putString("tj_event_start_app","");
                                    // 安装上传成功后保存本地的device_Id
                                    SharedPrefs.getInstance(context).putString("start_device_id","1");
                                }

                                if (! TextUtils.isEmpty(SharedPrefs.getInstance(context).getString("tj_event_activate", ""))) {
                                    SharedPrefs.getInstance(context).putString("tj_event_activate","");
                                    SharedPrefs.getInstance(context).putString("device_id","1");
                                }
                                // Any successful upload, not only a crash upload, clears the
                                // recorded crash type.
                                SharedPrefs.getInstance(context).putString("crash_flag_key","0");
                            }

                            @Override
                            public void onFailure() {
                                // On failure the pending flags stay, so isFirstStart and
                                // isFirstActivate keep returning true and the event is sent again
                                // on a later call.
                                logDebug("上报失败");
                            }
                        });
                logDebug(eventKey + state);
            }
        });
    }

    private void onActivateResult(ActivateResult result) {
        // A non-null activation result marks the device as activated in the same preference that
        // isFirstActivate checks.
        if (result != null) {
            SharedPrefs.getInstance(context).putString(
                   "device_id", "1");
        }
    }

    private void onPayResult(String key, ActivateResult result) {
        if ("start_app".equals(key) || "register".equals(key) || "login".equals(key) || !"pay".equals(key)) {
        }
    }

    public void startSession(String loginAccount, String deviceCode,
                             String coreUser) {
        // Only account and core user are kept; the deviceCode argument is not stored.
        this.loginAccount = loginAccount;
        this.coreUser = coreUser;
        // Online time is tracked per account, so switching accounts starts a separate stored
        // total.
        onlineTimeKey = "online_time_" + loginAccount;
        // Reports any total left over from an earlier run for this account under key "start",
        // before the timer adds new time.
        reportOnlineTime("start", onlineTimeKey);
    }

    private void reportOnlineTime(String key, final String loginAccount) {
        // The second parameter is the SharedPrefs key of the total, not an account; the total is
        // read and zeroed before the report, so each amount is sent once, e.g. a stored 300 is
        // reported as "300" and the key is left at 0.
        onlineTime = SharedPrefs.getInstance(context).getLong(
                loginAccount, 0);
        SharedPrefs.getInstance(context).putLong(loginAccount,
                0);

        // 只对于有在线时长的会话上报在线时长
        if (0 < onlineTime) {
            lastOnlineTime = onlineTime;
            if (deviceInfo == null) {
                initDeviceInfo(context);
            }

            ZendaNixTjExtInfo zendaNixTjExtInfo = new ZendaNixTjExtInfo();
            zendaNixTjExtInfo.setKey(key);
            zendaNixTjExtInfo.setOnlineTime(String.valueOf(onlineTime));
            lastUploadData = EventJsonCodec
                    .toUploadData(buildEventInfo("online", zendaNixTjExtInfo));
            // Uses the key just set by buildEventInfo, which is "online".
            sendData(cachedEventInfo.getEventKey(),
                    lastUploadData, true);
        }
    }

    public void startOnlineTimer() {
        // Stopping first prevents a second running timer from adding ticks to the same total.
        stopOnlineTimer();

        if (onlineTimer == null) {
            onlineTimer = new OnlineTimer();
        }

        onlineTimer.start(new TimeListener() {
            @Override
            public void onTick(long time) {
                // Reads, adds and writes back the persisted total on each tick, e.g. 120 stored
                // plus a tick of 60 stores 180, so the total is kept in SharedPrefs rather than in
                // memory.
                onlineTime = SharedPrefs.getInstance(context).getLong(
                        onlineTimeKey, 0);
                onlineTime += time;
                SharedPrefs.getInstance(context).putLong(onlineTimeKey,  onlineTime);
            }

            @Override
            public void onReport(long time) {
                // Periodic report under key "run"; it zeroes the stored total, so later ticks
                // count from zero.
                reportOnlineTime("run", onlineTimeKey);
            }
        });
    }

    public void stopOnlineTimer() {
        if (onlineTimer != null)
            onlineTimer.stop();
    }

    public void destroy() {
        // Only the timer is stopped; the singleton and its fields stay in place.
        stopOnlineTimer();
    }

    //=======================渠道相关====================

    public void reportCustomEvent(String key, String content, String eventName, String other, int otherflag) {

    }


    public void initTalkingData() {
        // Skipped until fetchThirdPartyParams has supplied both ids; tdAppId and tdChannelId start
        // null.
        if (!TextUtils.isEmpty(tdAppId) && !TextUtils.isEmpty(tdChannelId)) {
            Logger.info("TD激活=" + tdAppId + " - " + tdChannelId);
            TalkingDataSdk.init(context, tdAppId, tdChannelId);
        }
    }

    public void initReyun() {
        // Skipped until both reyun ids have arrived from fetchThirdPartyParams; they start as
        // empty strings.
        if (!TextUtils.isEmpty(ryAppId) && !TextUtils.isEmpty(ryChannelId)) {
            Logger.info("热云广告激活=" + ryAppId + " - " + ryChannelId);
            ReyunSdk.initWithKeyAndChannelId(context, ryAppId, ryChannelId);
        }
    }


    public void trackTalkingDataRegister(String accountID) {
        // Needs both a non-empty account and the server-set register flag, which is false until
        // fetchThirdPartyParams enables it.
        if (!TextUtils.isEmpty(accountID) && tdRegisterEnabled) {
            Logger.info("=TD（TalkingData）注册成功统计=accountID = " + accountID);
            TalkingDataSdk.onRegister(accountID);
        }
    }

    public void trackReyunRegister(String accountID) {
        // Same gate as trackTalkingDataRegister, using the reyun register flag.
        if (!TextUtils.isEmpty(accountID) && reyunRegisterEnabled) {
            Logger.info("=热云注册成功统计=accountID = " + accountID);
            ReyunSdk.setRegisterWithAccountID(accountID);
        }
    }


    public void trackTalkingDataLogin(String accountID) {
        // Needs a non-empty account and the TD login flag from fetchThirdPartyParams.
        if (!TextUtils.isEmpty(accountID) && tdLoginEnabled) {
            Logger.info("=TD（TalkingData）登录成功统计=accountID = " + accountID);
            TalkingDataSdk.onLogin(accountID);
        }
    }

    public void trackReyunLogin(String accountID) {
        // Needs a non-empty account and the reyun login flag from fetchThirdPartyParams.
        if (!TextUtils.isEmpty(accountID) && reyunLoginEnabled) {
            Logger.info("=热云登录成功统计=accountID = " + accountID);
            ReyunSdk.setLoginSuccessBusiness(accountID);
        }
    }

    public void trackRegister(String loginAccount) {
        // Fans out to the reyun and TD register trackers, each gated by its own flag, and calls
        // registerGdt with no flag check.
        trackReyunRegister(loginAccount);
        trackTalkingDataRegister(loginAccount);
        registerGdt();
    }

    public void trackLogin(String loginAccount) {
        // Login goes only to the reyun and TD trackers.
        trackReyunLogin(loginAccount);
        trackTalkingDataLogin(loginAccount);
    }

    public void reportPayment(int money) {
        // Delegates to trackPay, which reports the amount through GdtSdk without checking any
        // channel flag.
        trackPay(money);
    }

    //===============广告商上报激活==========================

    /**
     * 广告商列表遍历
     *
     * @param zendaNixTjEventInfo
     */
    public void reportActivateChannels(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        // channels is ordered: activateChannel posts a decoded URL for index 0 and a signed
        // template URL for index 1, while index 2 is marked done from the ad response status; a
        // stored int of 200 under a channel's name means that channel is done.
        for (String str : channels) {
            Logger.info("激活上报  str = " + str);
            // The first channel not yet at 200 triggers one reportAdActivate, whose single request
            // covers all channels, and the loop stops; when all three are at 200 nothing is sent.
            if (SharedPrefs.getInstance(context).getInt(str, 0) != 200) {
                Logger.info("开始激活上报  str = " + str);
                reportAdActivate(zendaNixTjEventInfo);
                return;
            }
        }
    }


    public void fetchThirdPartyParams(final Context context,final  ZendaNixTjEventInfo zendaNixTjEventInfo) {
        // Requests the third-party configuration with a JSON body built from the shared event and
        // applies each returned channel entry to the static flags and SDK inits.
        ApiRequest<ParamResult> request = new ApiRequest<ParamResult>(context,
                new ParamRequest(), new ApiCallback<ParamResult>() {

            @Override
            public void onSuccess(ParamResult paramResult) {
                Logger.info("getThirdPartyStatisticsmsg onSuccess:" + paramResult);
                if (paramResult != null) {
                    // The whole result is stored in ConfigManager before the entries below are
                    // handled.
                    ConfigManager.getInstance().setParams(context, paramResult);
                    List<ChannelInfo> list = paramResult.getChannelList();
                    for (ChannelInfo channelInfo : list) {
                        if ("reyun".equals(channelInfo.getName())) {
                            // Status "0" turns off every flag of the channel; otherwise each flag
                            // is on only when its value is exactly "1".
                            if ("0".equals(channelInfo.getStatus())) {
                                reyunRegisterEnabled = false;
                                reyunPayEnabled = false;
                                reyunLoginEnabled = false;
                            } else {
                                reyunRegisterEnabled = "1".equals(channelInfo.getRegisterFlag());
                                reyunLoginEnabled = "1".equals(channelInfo.getLoginFlag());
                                reyunPayEnabled = "1".equals(channelInfo.getPayFlag());
                            }
                            // Params are key/value maps; only RY_APP_ID and RY_CHANNEL_ID are
                            // read, and a later duplicate key overwrites an earlier one.
                            List<Map<String, String>> dlist = channelInfo.getParams();
                            for (Map<String, String> map : dlist) {
                                if ("RY_APP_ID".equals(map.get("key"))) {
                                    ryAppId = map.get("value");
                                }
                                if ("RY_CHANNEL_ID".equals(map.get("key"))) {
                                    ryChannelId = map.get("value");
                                }
                            }
                            // Called even when the status is "0"; initReyun checks only that both
                            // ids are non-empty.
                            initReyun();
                        } else if ("TD".equals(channelInfo.getName())) {
                            if ("0".equals(channelInfo.getStatus())) {
                                tdRegisterEnabled = false;
                                tdPayEnabled = false;
                                tdLoginEnabled = false;
                            } else {
                                tdRegisterEnabled = "1".equals(channelInfo.getRegisterFlag());
                                tdLoginEnabled = "1".equals(channelInfo.getLoginFlag());
                                tdPayEnabled = "1".equals(channelInfo.getPayFlag());
                            }
                            List<Map<String, String>> dlist = channelInfo.getParams();
                            for (Map<String, String> map : dlist) {
                                if ("TD_APP_ID".equals(map.get("key"))) {
                                    tdAppId = map.get("value");
                                }
                                if ("TD_CHANNEL_ID".equals(map.get("key"))) {
                                    tdChannelId = map.get("value");
                                }
                            }
                            // As with reyun, init follows regardless of status and depends only on
                            // both TD ids being non-empty.
                            initTalkingData();
                        } else if ("gdt".equals(channelInfo.getName())) {
                            if ("0".equals(channelInfo.getStatus())) {
                                gdtActivateEnabled = false;
                                gdtLoginEnabled = false;
                            } else {
                                gdtActivateEnabled = "1".equals(channelInfo.getRegisterFlag());
                                gdtLoginEnabled = "1".equals(channelInfo.getPayFlag());
                            }
                            // activateApp is called for every gdt entry regardless of status or
                            // flags.
                            activateApp();
                        }
                    }
                }

            }

            @Override
            public void onFailure(int paramInt, String pramString) {
                Logger.info("getThirdPartyStatisticsmsg onFailure");
                // Retries recursively with the same context and event, counting down the shared
                // instance counter.
                retryCount--;
                if (retryCount > 0) {
                        fetchThirdPartyParams(context,zendaNixTjEventInfo);
                } else {
                    // After the last failure the counter is reset for future calls and a fallback
                    // ParamResult whose keys map holds "all_keys"="1" is stored.
                    retryCount = maxRetry;
                    //如果判断不出是否开启就全部开启
                    ParamResult p = new ParamResult();
                    Map<String, String> m = new HashMap<String, String>();
                    m.put("all_keys", "1");
                    Logger.info("enable ALL_KEYS");
                    p.setKeys(m);
                    ConfigManager.getInstance().setParams(context, p);
                }
            }
        });
        // buildEventInfo with a null key also sets the shared cached event's key to null until the
        // next build.
        String requestJson = EventJsonCodec
                .toRequestJson(buildEventInfo((String) null, (ZendaNixTjExtInfo) null));
        request.execute(new String[]{"https://stats.example/api/data_center/get_param", requestJson});
    }

    /**
     * 广告商统计
     *
     * @param zendaNixTjEventInfo
     */
    public void reportAdActivate(final ZendaNixTjEventInfo zendaNixTjEventInfo) {

        ApiRequest<AdResult> request = new ApiRequest<AdResult>(context,
                new AdRequest(), new ApiCallback<AdResult>() {

            @Override
            public void onSuccess(AdResult result) {
                // An empty data string or the literal "[]" means no channel data; otherwise data
                // is parsed as an object keyed by channel name.
                if (result != null && !TextUtils.isEmpty(result.getData()) && !"[]".equals(result.getData())) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.getData());
                        for (String channel : channels) { // 循环所有渠道
                            JSONObject channelObj = jsonObject.optJSONObject(channel); // 获取渠道信息
                            if (channelObj != null) {
                                // Each channel object with a non-empty callback goes to
                                // activateChannel with its akey value, which activateChannel
                                // requires only for channels[1].
                                String callback = channelObj.optString("callback"); // 获取渠道广告上报Url
                                if (!TextUtils.isEmpty(callback)) {
                                    String ext = channelObj.optString("akey");
                                    activateChannel(callback, channel, ext); // 上报渠道信息
                                }

                                // Only channels[2] is marked done from the response status here;
                                // the other two are marked by activateChannel when their own
                                // callback succeeds.
                                if (channels[2].equals(channel) && "200".equals(channelObj.optString("status")) && SharedPrefs.getInstance(context).getInt(channel, 0) != 200) {
                                    Logger.info(channel + "inmobi 推广激活统计上报成功");
                                    //如果上报成功保存此渠道
                                    SharedPrefs.getInstance(context).putInt(channel, 200);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed data aborts the loop for the remaining channels; nothing is
                        // stored for them, so a later pass tries again.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int paramInt, String paramString) {
            }
        });

        // The query carries the IMEI twice, once encoded by ImeiEncoder and once raw, plus
        // api_version 2, game id, package id and device code from the passed event.
        String url = "https://stats.example/api/web/ad"
                + "?apptype=1&code="
                + ImeiEncoder.encode(zendaNixTjEventInfo.getImei()) + "&imei="
                + zendaNixTjEventInfo.getImei() + "&api_version="
                + "2" + "&gameId="
                + zendaNixTjEventInfo.getGameId() + "&packageId="
                + zendaNixTjEventInfo.getPackageId() + "&device_id="
                + zendaNixTjEventInfo.getDeviceCode();
        request.execute(new String[]{url});
    }

    /**
     * Sets the system default proxy on the client only when the active network is available and of
     * type 0, which is ConnectivityManager.TYPE_MOBILE; otherwise the client is left unchanged.
     */
    private void applyProxy(Context context, HttpClient client) {
        if (context == null) {
            Logger.info("HTTP context==null");
        } else if (context.getSystemService(Context.CONNECTIVITY_SERVICE) == null) {
            Logger.info("HTTP (context.getSystemService(Context.CONNECTIVITY_SERVICE)) == null");
        } else {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo localNetworkInfo = connManager.getActiveNetworkInfo();
            if (localNetworkInfo != null && localNetworkInfo.isAvailable() && localNetworkInfo.getType() == 0) {
                String proxyHost = Proxy.getDefaultHost();
                int proxyPort = Proxy.getDefaultPort();
                // Proxy.getDefaultPort returns -1 when no proxy is configured, so a negative port
                // skips the proxy.
                if (proxyHost != null && proxyPort >= 0) {
                    HttpHost proxy = new HttpHost(proxyHost, proxyPort);
                    client.getParams().setParameter("http.route.default-proxy", proxy);
                }
            }
        }
    }

    /**
     * 广告激活上报
     *
     * @param url 上报url
     */
    private void activateChannel(String url, final String channel, String ext) {
        logInfo(channel + " 推广激活统计上报 url = " + url);
        // The channels[0] branch runs only until a POST has returned 200, and the raw URL must
        // begin with "http".
        if (channels[0].equals(channel)
                && SharedPrefs.getInstance(context).getInt(channel, 0) != 200) {

            if (!url.startsWith("http")) {
                Logger.info("汇川 !url.startsWith");
                return;
            }
            try {
                // The callback arrives URL-encoded and is decoded once with UTF-8 before use.
                final String decodeUrl = URLDecoder.decode(url, "UTF-8");
                // A plain thread per call does the blocking POST so the caller is not blocked.
                new Thread() {
                    @Override
                    public void run() {
                        HttpClient client = new DefaultHttpClient();
                        applyProxy(context, client);
                        HttpParams localHttpParams = client.getParams();
                        // 30-second connect and read timeouts; redirects are not followed, so only
                        // a direct 200 counts as success.
                        HttpConnectionParams.setConnectionTimeout(localHttpParams, 30000);
                        HttpConnectionParams.setSoTimeout(localHttpParams, 30000);
                        HttpClientParams.setRedirecting(localHttpParams, false);
                        HttpPost post = new HttpPost(decodeUrl);
                        post.setHeader("Accept", "*/*");
                        post.setHeader("Accept-Charset", "UTF-8,*;q=0.5");
                        post.setHeader("Accept-Encoding", "gzip,deflate");
                        post.setHeader("Accept-Language", "zh-CN");
                        post.setHeader("User-Agent", "Android-sdk-tj");
                        post.setHeader("Content-Type", "application/x-www-form-urlencoded");
                        try {
                            HttpResponse httpResponse = client.execute(post);
                            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                                logInfo(channel + " 汇川推广激活统计上报成功");
                                // Any status other than 200, and any IOException, leaves the
                                // channel undone so the next activation pass tries again.
                                SharedPrefs.getInstance(context).putInt(channel, 200);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // Shutting down the connection manager releases the client's
                            // connections on every path, including errors.
                            client.getConnectionManager().shutdown();
                        }
                    }
                }.start();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } else if (channels[1].equals(channel) && SharedPrefs.getInstance(context).getInt(channel, 0) != 200
                && !TextUtils.isEmpty(ext)) {
            // The channels[1] branch needs a non-empty akey because the callback is signed with
            // it; the callback value is Base64 text of a URL template.
            String callBack_url = "";
            String sign = "";

            byte[] decodeByte = Base64.decode(url, Base64.NO_CLOSE|Base64.NO_WRAP|Base64.NO_PADDING);
            try {
                // The decoded bytes are read as a UTF-8 URL template.
                String baseUrl = new String(decodeByte, "UTF-8");
                logInfo(" baseUrl  = " + baseUrl);
                // Placeholders {{ATYPE}} and {{AVALUE}} are filled with "activate" and "0".
                callBack_url = baseUrl.replace("{{ATYPE}}", "activate")
                        .replace("{{AVALUE}}", "0");
                logInfo(" callBack_url  = " + callBack_url);
                // The signature source is the filled URL followed directly by the akey with no
                // separator; its 32-character MD5 hex is appended as the sign parameter.
                String signSource = callBack_url + ext;

                sign = md5(signSource);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // If decoding failed, callBack_url is still empty and this check returns before any
            // request.
            if (!callBack_url.startsWith("http")) {
                Logger.info("百度 !url.startsWith");
                return;
            }

            final String final_callBack_url = callBack_url;

            ApiRequest<BaiduResult> request = new ApiRequest<BaiduResult>(context,
                    new BaiduRequest(), new ApiCallback<BaiduResult>() {

                @Override
                public void onSuccess(BaiduResult result) {
                    // Success for this channel is a result code of "0", not an HTTP status.
                    if (result != null && "0".equals(result.getCode())) {
                        logInfo(channel + " 百度推广激活统计上报成功");
                        SharedPrefs.getInstance(context).putInt(channel, 200);
                    }

                }

                @Override
                public void onFailure(int paramInt, String paramString) {
                }
            });
            request.execute(new String[]{final_callBack_url + "&sign=" + sign});
        }
    }

    /**
     * Hex MD5 of the string's bytes in the default charset; any failure is rethrown as an
     * unchecked exception.
     */
    public static String md5(String str) {
        try {

            // 生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算md5函数
            md.update(str.getBytes());
            // 将摘要转换成16进制字符串
            String md5 = new BigInteger(1, md.digest()).toString(16);
            // BigInteger drops leading zero digits, e.g. a digest whose first byte is 0x0a prints
            // 31 characters, so padMd5 restores the 32-character form.
            return padMd5(md5);

        } catch (Exception e) {
            throw new RuntimeException("MD5加密错误:" + e.getMessage(), e);
        }
    }

    public static String padMd5(String md5) {
        // Prepends one "0" per recursion until the length is 32; a 32-character input is returned
        // unchanged.
        return md5.length() != 32 ? padMd5("0" + md5) : md5;

    }
//============================广点通============================

    /**
     * 激活上报
     */
    public void activateApp() {
        // Called by fetchThirdPartyParams for each gdt entry.
        GdtSdk.activateApp(context);
    }


    public void registerGdt() {
        // Called from trackRegister on every registration.
        GdtSdk.onRegister(context);
    }


    /**
     * 付费上报
     *
     * @param money 支付金额
     */
    public void trackPay(int money) {
        GdtSdk.onPay(context, money);
    }

    /**
     * 头条
     *
     * @param zendaNixTjEventInfo
     */
    public void initTouTiao(ZendaNixTjEventInfo zendaNixTjEventInfo) {
        try {
            // GdtSdk is initialized first; TouTiaoSdk init then needs both manifest meta-data
            // values, a non-empty TOU_TIAO_APP_NAME and a non-zero TOU_TIAO_ID.
            GdtSdk.init(context);
            String ttAppName = AppInfoUtil.getMetaDataString(context,"TOU_TIAO_APP_NAME","");
            int ttId = AppInfoUtil.getMetaDataInt(context,"TOU_TIAO_ID",0);
            if (!TextUtils.isEmpty(ttAppName) && ttId != 0) {
                TouTiaoSdk.init(context,ttAppName,ttId);
            }
        } catch (Exception e){
            // Any failure in either init is only printed, so the caller continues.
            e.printStackTrace();
        }
    }
}
