/*
 * Builds Order and Role objects from one channel name and a JSON object each and checks what the
 * getters return. Each channel reads its own keys and some derive values: p16u3d maps payType to a
 * product id, p20 derives gold from money, p20n maps product ids to store ids, p21 joins server
 * and order ids. Role's getters are static, so each new Role overwrites the values read after it,
 * and each assertion must follow the construction it checks.
 */
package com.almevia.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;

/** The channel formats PlatformBase hands to Order and Role: what each conversion computes. */
public class OrderRoleConversionTest {

    private static JSONObject json(String s) throws Exception {
        // org.json accepts the unquoted keys and single-quoted strings used in these inputs.
        return new JSONObject(s);
    }

    @Test
    public void standardAndP31ReadTheSameKeys() throws Exception {
        // The same input must give the same results for both channels.
        for (String channel : new String[] {"standard", "p31"}) {
            Order order = new Order(channel, json("{userId:'u1',serverId:'s1',productId:'p9',"
                    + "orderId:'o1',money:'6',goldNum:'60',vipLevel:'3'}"));
            assertEquals("p9", order.getProductId());
            assertEquals("o1", order.getOrderId());
            assertEquals(6, order.getMoney());
            assertEquals(60, order.getGoldNum());
            assertEquals("u1", order.getUid());
            assertEquals("3", order.getVipLevel());
        }
    }

    @Test
    public void p16u3dMapsPayTypeToProductId() throws Exception {
        // payType 1 with goldNum 500 gives "102", while goldNum 7 gives "0"; other pay types give
        // their own number as the id.
        assertEquals("102", new Order("p16u3d", json("{payType:1,goldNum:'500',money:50}")).getProductId());
        assertEquals("0", new Order("p16u3d", json("{payType:1,goldNum:'7'}")).getProductId());
        assertEquals("301", new Order("p16u3d", json("{payType:2}")).getProductId());
        Order other = new Order("p16u3d", json("{payType:5,money:30}"));
        assertEquals("5", other.getProductId());
        assertEquals(5, other.getPayType());
        assertEquals(30, other.getMoney());
        // Without payType the product id stays at its default.
        assertEquals("unknown", new Order("p16u3d", json("{money:1}")).getProductId());
    }

    @Test
    public void p20DerivesGoldNumFromMoneyForSmallProductIds() throws Exception {
        // For product id 3, money 30 gives 300 gold; id 12 and a non-numeric id both leave 0.
        assertEquals(300, new Order("p20", json("{product_id:'3',order_money:'30'}")).getGoldNum());
        assertEquals(0, new Order("p20", json("{product_id:'12',order_money:'30'}")).getGoldNum());
        assertEquals(0, new Order("p20", json("{product_id:'x',order_money:'30'}")).getGoldNum());
    }

    @Test
    public void p20nMapsProductIdToAndroidId() throws Exception {
        assertEquals("p20n_ad_xp04", new Order("p20n", json("{product_id:3}")).getAndroidId());
        assertEquals("p20n_ad_ap05", new Order("p20n", json("{product_id:25}")).getAndroidId());
        assertEquals("p20n_ad_mb05", new Order("p20n", json("{product_id:105}")).getAndroidId());
        // An id outside the mapped ones gives null.
        assertNull(new Order("p20n", json("{product_id:200}")).getAndroidId());
    }

    @Test
    public void p21PrefixesOrderIdWithServerAndScalesMoney() throws Exception {
        Order order = new Order("p21", json("{server_id:'7',order_id:'9001',order_money:6}"));
        assertEquals("7_9001", order.getOrderId());
        // Money 6 becomes 60.
        assertEquals(60, order.getMoney());
    }

    @Test
    public void unknownChannelLeavesTheDefaults() throws Exception {
        // An unknown channel reads no keys, even ones other channels use.
        Order order = new Order("nosuch", json("{orderId:'o1',money:'6'}"));
        assertEquals("unknown", order.getOrderId());
        assertEquals(0, order.getMoney());
        assertEquals("unknown", order.getProductId());
    }

    @Test
    public void roleTypesStampTheirTimes() throws Exception {
        // Seconds since the epoch, taken before construction so the stamped times can be checked
        // against it.
        int before = (int) (System.currentTimeMillis() / 1000);
        new Role("standard", json("{type:'0',userLevel:'12'}"));
        assertEquals(0, Role.getType());
        assertEquals(12, Role.getUlevel());
        assertEquals(true, Role.getUserCreateTs() >= before);
        // Event type 2 keeps the given create time and stamps the level-up time with the current
        // time.
        new Role("p20", json("{event_type:'2',user_create_ts:'100'}"));
        assertEquals(100, Role.getUserCreateTs());
        assertEquals(true, Role.getUserLevelupTs() >= before);
        new Role("p16u3d", json("{type:'0',create_ts:'55'}"));
        assertEquals(55, Role.getUserCreateTs());
        new Role("p21", json("{event_id:'1',user_account:'acc'}"));
        assertEquals("acc", Role.getLoginId());
        // Event id 1 sets the role type to 1.
        assertEquals(1, Role.getType());
    }
}
