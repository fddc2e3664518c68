/*
 * Holds the current player's data as static strings shared by the whole process, each starting as
 * "unknown". Constructing a Role with a channel name and JSON routes it to one converter. That
 * converter copies whichever of the channel's keys are present into these statics, and Order's
 * converters write the same fields. Numeric getters parse on read and fall back to 0, 1 or the
 * current epoch seconds when the stored text is not an integer. setType also stamps the creation
 * or level-up time for types 0 and 2.
 */
package com.almevia.adapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色对象
 *
 */
public class Role {

    /**
     * Every field is static, so all Role instances and every Order read and write one shared set.
     * A later conversion overwrites an earlier one key by key.
     */
    private static String uid = "unknown";
    private static String uname = "unknown";
    private static String serverName = "unknown";
    private static String serverId = "unknown";
    private static String ulevel = "unknown";
    private static String vip = "unknown";
    private static String loginId = "unknown";
    private static String userCreateTs = "unknown";
    private static String ugold = "unknown";
    private static String type = "unknown";
    private static String userLevelupTs = "unknown";

    public Role() {
    }

    /**
     * The instance carries no data of its own; construction only updates the statics. An unmatched
     * channel changes nothing, and "p31" reuses the standard mapping.
     */
    public Role(String jsonSdk, JSONObject data) throws JSONException {
        switch (jsonSdk) {
            case "standard":
                convertStandard(data);
                break;
            case "p16u3d":
                convertP16u3d(data);
                break;
            case "p20":
                convertP20(data);
                break;
            case "p21":
                convertP21(data);
                break;
            case "p31":
                convertStandard(data);
                break;
            case "p20n":
                convertP20n(data);
                break;
        }
    }

    private void convertStandard(JSONObject data) throws JSONException {
        if (data.has("userId")) {
            this.setUid(data.getString("userId"));
        }
        if (data.has("userName")) {
            this.setUname(data.getString("userName"));
        }
        if (data.has("userLevel")) {
            this.setUlevel(data.getString("userLevel"));
        }
        if (data.has("loginId")) {
            this.setLoginId(data.getString("loginId"));
        }
        if (data.has("serverId")) {
            this.setServerId(data.getString("serverId"));
        }
        if (data.has("serverName")) {
            this.setServerName(data.getString("serverName"));
        }
        if (data.has("userGold")) {
            this.setUgold(data.getString("userGold"));
        }
        // type is applied before createTs, so an explicit createTs replaces the time that
        // setType("0") stamps.
        if (data.has("type")) {
            this.setType(data.getString("type"));
        }
        if (data.has("vipLevel")) {
            this.setVip(data.getString("vipLevel"));
        }
        if (data.has("createTs")) {
            this.setUserCreateTs(data.getString("createTs"));
        }
    }

    /**
     * Stores event_id as the type before role_create_ts, so a supplied creation time wins over the
     * stamp.
     */
    private void convertP21(JSONObject data) throws JSONException {
        if (data.has("role_id")) {
            this.setUid(data.getString("role_id"));
        }
        if (data.has("role_name")) {
            this.setUname(data.getString("role_name"));
        }
        if (data.has("role_level")) {
            this.setUlevel(data.getString("role_level"));
        }
        if (data.has("user_account")) {
            this.setLoginId(data.getString("user_account"));
        }
        if (data.has("server_id")) {
            this.setServerId(data.getString("server_id"));
        }
        if (data.has("server_name")) {
            this.setServerName(data.getString("server_name"));
        }
        if (data.has("role_gold")) {
            this.setUgold(data.getString("role_gold"));
        }
        if (data.has("event_id")) {
            this.setType(data.getString("event_id"));
        }
        if (data.has("role_vip")) {
            this.setVip(data.getString("role_vip"));
        }
        if (data.has("role_create_ts")) {
            this.setUserCreateTs(data.getString("role_create_ts"));
        }
    }

    /**
     * The event type comes before the creation and level-up timestamps, so supplied timestamps
     * override the ones setType generates.
     */
    private void convertP20n(JSONObject data) throws JSONException {
        if (data.has("user_id")) {
            this.setUid(data.getString("user_id"));
        }
        if (data.has("user_name")) {
            this.setUname(data.getString("user_name"));
        }
        if (data.has("user_ulv")) {
            this.setUlevel(data.getString("user_ulv"));
        }
        if (data.has("user_account")) {
            this.setLoginId(data.getString("user_account"));
        }
        if (data.has("server_id")) {
            this.setServerId(data.getString("server_id"));
        }
        if (data.has("server_name")) {
            this.setServerName(data.getString("server_name"));
        }
        if (data.has("role_gold")) {
            this.setUgold(data.getString("role_gold"));
        }
        if (data.has("event_type")) {
            this.setType(data.getString("event_type"));
        }
        if (data.has("user_vip")) {
            this.setVip(data.getString("user_vip"));
        }
        if (data.has("user_create_ts")) {
            this.setUserCreateTs(data.getString("user_create_ts"));
        }
        if (data.has("ulv_up_time")) {
            this.setUserLevelupTs(data.getString("ulv_up_time"));
        }
    }

    /**
     * Uses short snake_case keys such as uname and ugold. These differ from the camelCase keys
     * Order's converter of the same name reads.
     */
    public void convertP16u3d(JSONObject data) throws JSONException {
        if (data.has("uid")) {
            this.setUid(data.getString("uid"));
        }
        if (data.has("uname")) {
            this.setUname(data.getString("uname"));
        }
        if (data.has("ulevel")) {
            this.setUlevel(data.getString("ulevel"));
        }
        if (data.has("login_id")) {
            this.setLoginId(data.getString("login_id"));
        }
        if (data.has("server_id")) {
            this.setServerId(data.getString("server_id"));
        }
        if (data.has("server_name")) {
            this.setServerName(data.getString("server_name"));
        }
        if (data.has("ugold")) {
            this.setUgold(data.getString("ugold"));
        }
        if (data.has("type")) {
            this.setType(data.getString("type"));
        }
        if (data.has("vip")) {
            this.setVip(data.getString("vip"));
        }
        if (data.has("create_ts")) {
            this.setUserCreateTs(data.getString("create_ts"));
        }
        if (data.has("ulv_up_time")) {
            this.setUserLevelupTs(data.getString("ulv_up_time"));
        }
    }

    /**
     * Reads the same keys in the same order as convertP20n.
     */
    public void convertP20(JSONObject data) throws JSONException {
        if (data.has("user_id")) {
            this.setUid(data.getString("user_id"));
        }
        if (data.has("user_name")) {
            this.setUname(data.getString("user_name"));
        }
        if (data.has("user_ulv")) {
            this.setUlevel(data.getString("user_ulv"));
        }
        if (data.has("user_account")) {
            this.setLoginId(data.getString("user_account"));
        }
        if (data.has("server_id")) {
            this.setServerId(data.getString("server_id"));
        }
        if (data.has("server_name")) {
            this.setServerName(data.getString("server_name"));
        }
        if (data.has("role_gold")) {
            this.setUgold(data.getString("role_gold"));
        }
        if (data.has("event_type")) {
            this.setType(data.getString("event_type"));
        }
        if (data.has("user_vip")) {
            this.setVip(data.getString("user_vip"));
        }
        if (data.has("user_create_ts")) {
            this.setUserCreateTs(data.getString("user_create_ts"));
        }
        if (data.has("ulv_up_time")) {
            this.setUserLevelupTs(data.getString("ulv_up_time"));
        }
    }

    public static String getServerId() {
        return serverId;
    }

    public static void setServerId(String sid) {
        serverId = sid;
    }

    public static String getUid() {
        return uid;
    }

    public static void setUid(String uid) {
        Role.uid = uid;
    }

    public static String getUname() {
        return uname;
    }

    public static void setUname(String uname) {
        Role.uname = uname;
    }

    public static String getServerName() {
        return serverName;
    }

    public static void setServerName(String serverName) {
        Role.serverName = serverName;
    }

    public static String getVip() {
        return vip;
    }

    public static void setVip(String vip) {
        Role.vip = vip;
    }

    /**
     * Example: "12" gives 12, while "unknown" or "12a" gives 0.
     */
    public static int getUlevel() {
        int level = 0;
        try {
            level = Integer.parseInt(ulevel);
        } catch (Exception e) {}
        return level;
    }

    public static void setUlevel(String ulevel) {
        Role.ulevel = ulevel;
    }

    public static String getLoginId() {
        return loginId;
    }

    public static void setLoginId(String loginId) {
        Role.loginId = loginId;
    }

    /**
     * The fallback is computed on each call and never stored, so repeated calls without a valid
     * value return the then-current second.
     */
    public static int getUserCreateTs() {
        int time = 0;
        try {
            time = Integer.parseInt(userCreateTs);
        } catch (Exception e) {
            time = (int)(System.currentTimeMillis()/1000);
        }
        return time;
    }

    public static void setUserCreateTs(String ts) {
        Role.userCreateTs = ts;
    }

    public static int getUserLevelupTs() {
        int time = 0;
        try {
            time = Integer.parseInt(userLevelupTs);
        } catch (Exception e) {
            time = (int)(System.currentTimeMillis()/1000);
        }
        return time;
    }

    /**
     * Same value as getUserLevelupTs, including its current-time fallback.
     */
    public static int getServerTs() {
        return getUserLevelupTs();
    }

    public static void setUserLevelupTs(String ts) {
        Role.userLevelupTs = ts;
    }

    public static int getUgold() {
        int gold = 0;
        try {
            gold = Integer.parseInt(ugold);
        } catch (Exception e) {}
        return gold;
    }

    public static void setUgold(String ugold) {
        Role.ugold = ugold;
    }

    /**
     * Defaults to 1, not 0, when the stored type is "unknown" or not an integer.
     */
    public static int getType() {
        int type = 1;
        try {
            type = Integer.parseInt(Role.type);
        } catch (Exception e) {}
        return type;
    }

    /**
     * Only the exact strings "0" and "2" trigger a stamp, so "00" or " 0" is stored without one.
     * Type 0 stamps the creation time and type 2 stamps the level-up time, each with the current
     * epoch seconds.
     */
    public static void setType(String type) {

        Role.type = type;
        if ("0".equals(type)){
            userCreateTs = ""+(int)(System.currentTimeMillis()/1000);
        }
        if ("2".equals(type)){
            userLevelupTs = ""+(int)(System.currentTimeMillis()/1000);
        }

    }

    /**
     * Same stamping rules as the String overload, keyed on the int value.
     */
    public static void setType(int type) {
        Role.type = ""+type;
        if (type == 0){
            userCreateTs = ""+(int)(System.currentTimeMillis()/1000);
        }
        if (2 == type){
            userLevelupTs = ""+(int)(System.currentTimeMillis()/1000);
        }
    }

}
