/*
 * Holds process-wide static settings and device identifiers used as data-report parameters, which
 * callers store through the setters and read back through the getters. Two values are not stored
 * directly. getPlanId and getAd_channel ask the JediDataCenter singleton on each call, and
 * getPlanId also writes its answer into the planId field. StringData renders every field into one
 * line of text for inspection.
 */
package com.almevia.jedidata.cn;

public class DataParams {
    //Data上报参数
    protected static String endpoint = "cn-hangzhou.log.aliyuncs.com";
    /**
     * These connection values are protected, so classes in this package and subclasses can read
     * and replace them.
     */
    protected static String accesskeyID = "YOUR_ACCESS_KEY_ID";
    protected static String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
    protected static String project = "jedi-logs";
    protected static String logStore = "logs-ol";
    /**
     * Fields with no initializer start as null and print as 'null' in StringData; deviceId, planId
     * and ad_channel start as empty strings instead.
     */
    private static String appId;
    private static String channelId;
    private static String deviceId ="";
    private static String planId = "";
    private static String ad_channel = "";
    private static String pushId;
    private static String deviceName;
    private static String imei;
    private static String packageName;
    private static String deviceType;
    private static String deviceInfo;
    private static String ip;
    private static String adid;
    private static String oaid;
    private static String androidId;
    private static String versionCode;

    /**
     * Reads the fields directly rather than through the getters. planId therefore shows only the
     * last value computed by getPlanId, or an empty string before any call. ad_channel stays empty
     * because getAd_channel never writes it.
     */
    public static String  StringData(){
        return "DataParams{" +
                "endpoint='" + endpoint + '\'' +
                ", accesskeyID='" + accesskeyID + '\'' +
                ", accessKeySecret='" + accessKeySecret + '\'' +
                ", project='" + project + '\'' +
                ", logStore='" + logStore + '\'' +
                ", appId='" + appId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", planId='" + planId + '\'' +
                ", ad_channel='" + ad_channel + '\'' +
                ", pushId='" + pushId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", imei='" + imei + '\'' +
                ", packageName='" + packageName + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceInfo='" + deviceInfo + '\'' +
                ", ip='" + ip + '\'' +
                ", adid='" + adid + '\'' +
                ", oaid='" + oaid + '\'' +
                ", androidId='" + androidId + '\'' +
                ", versionCode='" + versionCode + '\'' +
                '}';
    }

    /**
     * The androidId, versionCode, oaid and adid accessors are public; the rest are protected and
     * reach only the package and subclasses.
     */
    public static String getAndroidId() {
        return androidId;
    }

    public static void setAndroidId(String androidId) {
        DataParams.androidId = androidId;
    }

    public static String getVersionCode() {
        return versionCode;
    }

    public static void setVersionCode(String versionCode) {
        DataParams.versionCode = versionCode;
    }

    public static String getOaid() {
        return oaid;
    }

    public static void setOaid(String oaid) {
        DataParams.oaid = oaid;
    }

    public static String getAdid() {
        return adid;
    }

    public static void setAdid(String adid) {
        DataParams.adid = adid;
    }

    protected static String getIp() {
        return ip;
    }

    protected static void setIp(String ip) {
        DataParams.ip = ip;
    }

    protected static String getImei() {
        return imei;
    }

    protected static void setImei(String imei) {
        DataParams.imei = imei;
    }

    protected static String getPackageName() {
        return packageName;
    }

    protected static void setPackageName(String packageName) {
        DataParams.packageName = packageName;
    }

    protected static String getDeviceType() {
        return deviceType;
    }

    protected static void setDeviceType(String deviceType) {
        DataParams.deviceType = deviceType;
    }

    protected static String getDeviceInfo() {
        return deviceInfo;
    }

    protected static void setDeviceInfo(String deviceInfo) {
        DataParams.deviceInfo = deviceInfo;
    }

    protected static String getDeviceName() {
        return deviceName;
    }

    protected static void setDeviceName(String deviceName) {
        DataParams.deviceName = deviceName;
    }

    protected static String getPushId() {
        return pushId;
    }

    protected static void setPushId(String pushId) {
        DataParams.pushId = pushId;
    }

    protected static String getAppId() {
        return appId;
    }

    /**
     * Prefers the value from getPlanIdFromOceanEngine unless it equals the literal "unknown
     * channeld", in which case the properties value is used; for example, "unknown channeld" with
     * "p7" yields "p7". Both values are fetched on every call, even when one goes unused.
     */
    protected static String getPlanId() {
        String PlanIdFromOceanEngine= JediDataCenter.getInstance().getPlanIdFromOceanEngine();
        String PlanIdFromProperties= JediDataCenter.getInstance().getPlanIdFromProperties();
        // equals is called on the first value, so getPlanIdFromOceanEngine must not return null
        // here.
        if (PlanIdFromOceanEngine.equals("unknown channeld")) {
            planId=PlanIdFromProperties;
        } else {
            planId=PlanIdFromOceanEngine;
        }
        return planId;
    }

    /**
     * Returns the properties value on each call and leaves the ad_channel field untouched.
     */
    protected static String getAd_channel() {
        return JediDataCenter.getInstance().getAdchannelFromProperties();
    }

    protected static void setAppId(String appId) {
        DataParams.appId = appId;
    }

    protected static String getChannelId() {
        return channelId;
    }

    protected static void setChannelId(String channelId) {
        DataParams.channelId = channelId;
    }

    protected static String getDeviceId() {
        return deviceId;
    }

    /**
     * Stored as given, so passing null replaces the empty-string default.
     */
    protected static void setDeviceId(String deviceId) {
        DataParams.deviceId = deviceId;
    }


}
