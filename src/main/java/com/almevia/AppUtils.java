/*
 * Static device helpers: they read Build fields, pass identifier lookups to DeviceInfo, and find
 * layouts by name in the activity's own package.
 */
package com.almevia;

import android.app.Activity;
import android.os.Build;

import com.almevia.jedidata.cn.DeviceInfo;

/**
 * 设备信息和资源查找（PlatformBase 用）。
 */
public class AppUtils {

    //设备型号，如 "Xiaomi MI 8"
    public static String getDeviceModel(Activity activity) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceIMEI(Activity activity) {
        return DeviceInfo.getIMEI(activity);
    }

    //设备唯一标识：同一安装内不变
    public static String getDeviceUUID(Activity activity) {
        return DeviceInfo.getDeviceId(activity);
    }

    //按名字找布局，找不到时返回0
    public static int getLayoutId(Activity activity, String name) {
        // getIdentifier looks the name up at runtime, so a layout renamed or removed from the
        // build gives 0 rather than an error.
        return activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
    }
}
