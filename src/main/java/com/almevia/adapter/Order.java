/*
 * Builds a payment order from a JSON object whose key names depend on a channel string, which the
 * constructor uses to pick one converter. Each converter copies only the keys that are present
 * into this order's own fields and, as a side effect, into Role's static player fields, so
 * building an order overwrites the shared role state. Getters return the order's strings, parse
 * the numeric ones to int with 0 as the fallback, and read player data back from Role. Fields that
 * are never supplied keep "unknown".
 */
package com.almevia.adapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单对象
 *
 */
public class Order {

    //渠道方支付接口调用的钱
    String money = "unknown";
    // 支付类型
    String payType = "unknown";
    //字符串类型的渠道商品名称
    String productName = "unknown";
    //游戏商城里的商品id
    String productId = "unknown";
    //渠道方商品id
    String androidId = "unknown";
    //订单id
    String orderId = "unknown";
    //产生的金币数量
    String goldNum = "unknown";

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * "standard" and "p31" share one converter. A channel that matches no case leaves every field
     * "unknown" and Role untouched. A null channel throws NullPointerException, because a Java
     * switch on a String dereferences it.
     */
    public Order(String channel, JSONObject data) throws JSONException {
        switch (channel) {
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

    /**
     * Reads camelCase keys, each copied as a string. Player keys go to Role's statics and order
     * keys go to this object.
     */
    private void convertStandard(JSONObject data) throws JSONException {
        if (data.has("userId")) {
            Role.setUid(data.getString("userId"));
        }
        if (data.has("userName")) {
            Role.setUname(data.getString("userName"));
        }
        if (data.has("userLevel")) {
            Role.setUlevel(data.getString("userLevel"));
        }
        if (data.has("loginId")) {
            Role.setLoginId(data.getString("loginId"));
        }
        if (data.has("serverId")) {
            Role.setServerId(data.getString("serverId"));
        }
        if (data.has("serverName")) {
            Role.setServerName(data.getString("serverName"));
        }
        if (data.has("productId")) {
            this.setProductId(data.getString("productId"));
        }
        if (data.has("productName")) {
            this.setProductName(data.getString("productName"));
        }
        if (data.has("orderId")) {
            this.setOrderId(data.getString("orderId"));
        }
        if (data.has("userGold")) {
            Role.setUgold(data.getString("userGold"));
        }
        if (data.has("money")) {
            this.setMoney(data.getString("money"));
        }
        if (data.has("vipLevel")) {
            Role.setVip(data.getString("vipLevel"));
        }
        if (data.has("goldNum")) {
            this.setGoldNum(data.getString("goldNum"));
        }
    }

    /**
     * Uses snake_case keys, and the money and order id values are transformed rather than copied.
     */
    private void convertP21(JSONObject data) throws JSONException {
        if (data.has("role_id")) {
            Role.setUid(data.getString("role_id"));
        }
        if (data.has("role_name")) {
            Role.setUname(data.getString("role_name"));
        }
        if (data.has("role_level")) {
            Role.setUlevel(data.getString("role_level"));
        }
        if (data.has("server_id")) {
            Role.setServerId(data.getString("server_id"));
        }
        if (data.has("server_name")) {
            Role.setServerName(data.getString("server_name"));
        }
        if (data.has("product_id")) {
            this.setProductId(data.getString("product_id"));
        }
        if (data.has("product_name")) {
            this.setProductName(data.getString("product_name"));
        }
        // The id is prefixed with Role's server id, so server_id must be read first (above).
        // Otherwise the prefix comes from whatever an earlier call stored, or "unknown". Example:
        // server_id "7" and order_id "A1" give "7_A1".
        if (data.has("order_id")) {
            this.setOrderId(Role.getServerId() + "_" + data.getString("order_id"));
        }
        if (data.has("user_ug")) {
            Role.setUgold(data.getString("user_ug"));
        }
        if (data.has("order_money")) {
            // order_money must be a JSON int, or getInt throws JSONException. Example: 6 becomes
            // "60".
            this.setMoney("" + data.getInt("order_money") * 10);
        }
    }

    private void convertP20(JSONObject data) throws JSONException {
        if (data.has("user_id")) {
            Role.setUid(data.getString("user_id"));
        }
        if (data.has("user_name")) {
            Role.setUname(data.getString("user_name"));
        }
        if (data.has("server_id")) {
            Role.setServerId(data.getString("server_id"));
        }
        if (data.has("server_name")) {
            Role.setServerName(data.getString("server_name"));
        }
        if (data.has("product_id")) {
            this.setProductId(data.getString("product_id"));
        }
        if (data.has("product_name")) {
            this.setProductName(data.getString("product_name"));
        }
        if (data.has("order_id")) {
            this.setOrderId(data.getString("order_id"));
        }
        if (data.has("user_ug")) {
            Role.setUgold(data.getString("user_ug"));
        }
        // product_id is read before this block, so the parse sees this message's id, or "unknown"
        // if it was absent.
        if (data.has("order_money")) {
            this.setMoney(data.getString("order_money"));
            try {
                // A non-numeric product id throws here and goldNum becomes "0". A numeric id of 10
                // or more leaves goldNum untouched.
                int productId = Integer.parseInt(this.getProductId());
                if (productId < 10) {
                    // getMoney yields 0 for text that is not an integer. Example: order_money "6"
                    // with product_id "3" gives goldNum "60".
                    this.setGoldNum("" + this.getMoney() * 10);
                }
            } catch (Exception e) {
                this.setGoldNum("0");
            }
        }
        if (data.has("user_ulv")) {
            Role.setUlevel(data.getString("user_ulv"));
        }
    }

    /**
     * There is no product id key here; it is derived from payType and goldNum. So goldNum is read
     * before the payType block.
     */
    public void convertP16u3d(JSONObject data) throws JSONException {
        if (data.has("uid")) {
            Role.setUid(data.getString("uid"));
        }
        if (data.has("userName")) {
            Role.setUname(data.getString("userName"));
        }
        if (data.has("userUlv")) {
            Role.setUlevel(data.getString("userUlv"));
        }
        if (data.has("loginId")) {
            Role.setLoginId(data.getString("loginId"));
        }
        if (data.has("serverId")) {
            Role.setServerId(data.getString("serverId"));
        }
        if (data.has("serverName")) {
            Role.setServerName(data.getString("serverName"));
        }
        if (data.has("productName")) {
            this.setProductName(data.getString("productName"));
        }
        if (data.has("orderId")) {
            this.setOrderId(data.getString("orderId"));
        }
        if (data.has("userUg")) {
            Role.setUgold(data.getString("userUg"));
        }
        if (data.has("money")) {
            this.setMoney("" + data.getInt("money"));
        }
        if (data.has("vipLevel")) {
            Role.setVip(data.getString("vipLevel"));
        }
        if (data.has("goldNum")) {
            this.setGoldNum(data.getString("goldNum"));
        }
        if (data.has("userCreateTs")) {
            Role.setUserCreateTs(data.getString("userCreateTs"));
        }
        // payType 1 maps the gold amount to an id from 101 to 107, or to "0" if the amount is not
        // listed. Example: goldNum "500" gives "102". payType 2 always gives "301". Any other
        // number becomes the id itself, such as 5 giving "5".
        if (data.has("payType")) {
            int payType = data.getInt("payType");
            String productId = "" + payType;
            if (payType == 1) {
                if (this.goldNum.equals("100")) {
                    productId = "101";
                } else if (this.goldNum.equals("500")) {
                    productId = "102";
                } else if (this.goldNum.equals("1000")) {
                    productId = "103";
                } else if (this.goldNum.equals("3000")) {
                    productId = "104";
                } else if (this.goldNum.equals("5000")) {
                    productId = "105";
                } else if (this.goldNum.equals("10000")) {
                    productId = "106";
                } else if (this.goldNum.equals("20000")) {
                    productId = "107";
                } else {
                    productId = "0";
                }
            } else if (payType == 2) {
                productId = "301";
            }

            this.setProductId(productId);
            this.setPayType("" + payType);
        }
    }

    public void convertP20n(JSONObject data) throws JSONException {
        if (data.has("user_id")) {
            Role.setUid(data.getString("user_id"));
        }
        if (data.has("user_name")) {
            Role.setUname(data.getString("user_name"));
        }
        if (data.has("user_ulv")) {
            Role.setUlevel(data.getString("user_ulv"));
        }
        if (data.has("server_id")) {
            Role.setServerId(data.getString("server_id"));
        }
        if (data.has("server_name")) {
            Role.setServerName(data.getString("server_name"));
        }
        // The id is stored as given, then parsed as an int to build androidId. A non-integer value
        // makes getInt throw JSONException.
        if (data.has("product_id")) {
            this.setProductId(data.getString("product_id"));
            int id = data.getInt("product_id");
            String androidId = null;
            // Example: 3 becomes 4, giving "p20n_ad_xp04".
            if (id < 10) {
                id += 1;
                androidId = "p20n_ad_xp0" + id;
            } else if (id < 100) {
                androidId = "p20n_ad_ap0" + (id % 10);
            } else if (id < 200) {
                androidId = "p20n_ad_mb0" + (id % 100);
            }
            this.setAndroidId(androidId);
        }
        if (data.has("product_name")) {
            this.setProductName(data.getString("product_name"));
        }
        if (data.has("order_id")) {
            this.setOrderId(data.getString("order_id"));
        }
        if (data.has("user_ug")) {
            Role.setUgold(data.getString("user_ug"));
        }
        if (data.has("order_money")) {
            this.setMoney(data.getString("order_money"));
        }
    }

    /***************************Getter & Setter********************* */

    /**
     * 设置渠道方订单id
     *
     * @param orderId
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setGoldNum(String goldNum) {
        this.goldNum = goldNum;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = "" + goldNum;
    }

    /**
     * Returns 0 when the text is not a plain integer. Examples: "unknown" gives 0, and "6.00" also
     * gives 0.
     */
    public int getMoney() {
        int money = 0;
        try {
            money = Integer.parseInt(this.money);
        } catch (Exception e) {
        }
        return money;
    }

    public String getServerId() {
        return Role.getServerId();
    }

    public String getUid() {
        return Role.getUid();
    }

    public String getUserName() {
        return Role.getUname();
    }

    public String getServerName() {
        return Role.getServerName();
    }

    public int getUserUlv() {
        return Role.getUlevel();
    }

    /**
     * Only convertP16u3d sets payType, so orders from other channels report 0.
     */
    public int getPayType() {
        int payType = 0;
        try {
            payType = Integer.parseInt(this.payType);
        } catch (Exception e) {
        }
        return payType;
    }

    public String getProductName() {
        return productName;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getLoginId() {
        return Role.getLoginId();
    }

    /**
     * Falls back to the current epoch seconds when no numeric creation time is stored.
     */
    public int getUserCreateTs() {
        return Role.getUserCreateTs();
    }

    public int getUserUg() {
        return Role.getUgold();
    }

    /**
     * Returns Role's level-up timestamp, which has the same current-time fallback.
     */
    public int getServerTime() {
        return Role.getUserLevelupTs();
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Parses the stored count, giving 0 for "unknown" or for text that is not an integer.
     */
    public int getGoldNum() {
        int goldNum = 0;
        try {
            goldNum = Integer.parseInt(this.goldNum);
        } catch (Exception e) {
        }
        return goldNum;
    }

    public String getVipLevel() {
        return Role.getVip();
    }

    public String getProductId() {
        return productId;
    }

}
