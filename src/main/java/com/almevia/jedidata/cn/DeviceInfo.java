package com.almevia.jedidata.cn;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.almevia.PlatformBase;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.UUID;

/**
 * 设备信息，随每条日志上报。Values that can't be read come back as "".
 */
public class DeviceInfo {

    /**
     * A UUID made once per install, from ANDROID_ID where the device has one, and kept in the
     * app's preferences, so it stays the same across starts.
     */
    public static String getDeviceId(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("jedi_device", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            id = (androidId == null || androidId.isEmpty() || "9774d56d682e549c".equals(androidId))
                    ? UUID.randomUUID().toString()
                    : UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            prefs.edit().putString("device_id", id).commit();
        }
        return id;
    }

    //p16s: IMEI if the device gives one, else the install's id
    public static String getDeviceIdForP16s(Activity activity) {
        String imei = getIMEI(activity);
        return imei.isEmpty() ? getDeviceId(activity) : imei;
    }

    //p21: an id made from the build's fields, the same for every install on one device model and build
    public static String getUniquePsuedoIDCNP21(Activity activity) {
        String fields = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(fields.getBytes()).toString();
    }

    public static String getADID(Activity activity) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    //needs READ_PHONE_STATE, which newer systems no longer grant to apps
    public static String getIMEI(Activity activity) {
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isSimulator(Activity activity) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }

    public static String getSystemModel() {
        return PlatformBase.getSystemModel();
    }

    //MB
    public static double getTotalRam(Activity activity) {
        return PlatformBase.getTotalRam1(activity);
    }

    //the processor's name from /proc/cpuinfo ("Hardware" on ARM, "model name" on x86)
    public static String getCpuInfo() {
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            for (String line; (line = br.readLine()) != null; ) {
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception e) {
        }
        return Build.HARDWARE;
    }

    //宽x高，像素
    public static String getScreenSize(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getOpenGLesVersion(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().getGlEsVersion();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
