/*
 * Thin static bridge to the JediDataCenter singleton: each method forwards its arguments to one
 * JediDataCenter call. uploadRoleInfo also flattens the role's fields into a string map and picks
 * the event by type.
 */
package com.almevia;

import android.app.Activity;

import com.almevia.adapter.Role;
import com.almevia.jedidata.cn.JediDataCenter;

import java.util.HashMap;

/**
 * 数据中心的入口：PlatformBase 通过它把登录和角色事件交给 JediDataCenter 上报。
 */
public class JediDataHelper {

    public static void init(Activity activity, String appId, String channelId) {
        JediDataCenter.getInstance().init(activity, appId, channelId);
    }

    public static void setPushId(String pushId) {
        JediDataCenter.getInstance().setPushId(pushId);
    }

    public static void loginPlat(String account) {
        JediDataCenter.getInstance().PlatformLogin(account);
    }

    /**
     * type 0: 创建角色, 1: 进入游戏, 2: 升级; the role's fields go with the event under the keys
     * the game sends them in (p16u3d).
     */
    public static void uploadRoleInfo(Role role, int type) {
        // Every value goes in as a string; numeric fields are turned into their decimal text with
        // String.valueOf.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("uid", Role.getUid());
        param.put("uname", Role.getUname());
        param.put("ulevel", String.valueOf(Role.getUlevel()));
        param.put("login_id", Role.getLoginId());
        param.put("server_id", Role.getServerId());
        param.put("server_name", Role.getServerName());
        param.put("vip", Role.getVip());
        param.put("ugold", String.valueOf(Role.getUgold()));
        param.put("create_ts", String.valueOf(Role.getUserCreateTs()));
        param.put("ulv_up_time", String.valueOf(Role.getUserLevelupTs()));
        // A type other than 0, 1 or 2 builds the map but reports no event.
        if (type == 0) {
            JediDataCenter.getInstance().PlatformCreateRole(param);
        } else if (type == 1) {
            JediDataCenter.getInstance().PlatformEnterGame(param);
        } else if (type == 2) {
            JediDataCenter.getInstance().PlatformUpdateLevel(param);
        }
    }
}
