package com.almevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.almevia.adapter.Role;
import com.almevia.jedidata.cn.JediDataCenter;
import com.almevia.jedidata.cn.SendToAliyunLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.LogStore;
import standin.StandInServer;

/** The data centre as PlatformBase drives it: events wait for oaid, IP and init, or for the 15 s timer. */
@RunWith(RobolectricTestRunner.class)
public class DataCentreTest {
    private static final String STORE = "jedi-logs/logs-ol";
    private LogStore store;
    private Activity activity;
    private int seen;

    @Before
    public void setUp() {
        store = StandInServer.start().part(LogStore.class);
        seen = store.received(STORE).size();
        // The flags are statics that outlive a test; a started app has them all false.
        SendToAliyunLog log = SendToAliyunLog.getInstance();
        log.isReady = log.isInited = log.isIpReady = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void eventsWaitForOaidThenGoOutWithTheCommonFields() throws Exception {
        JediDataHelper.init(activity, "CN-p16", "huchi_zendanix|zendanix");
        JediDataHelper.loginPlat("acc-1");
        Role role = new Role("p16u3d", new JSONObject("{\"uid\":\"r1\",\"uname\":\"Liu\",\"ulevel\":\"3\"}"));
        JediDataHelper.uploadRoleInfo(role, 0);
        Poll.until(10, () -> SendToAliyunLog.getInstance().isIpReady);
        Thread.sleep(300);
        assertTrue("held until the oaid is known", posted().isEmpty());

        JediDataCenter.getInstance().setOaid("oaid-1");
        Poll.until(10, () -> topics().containsAll(List.of("activate", "loginPlat", "createRole", "oaidLog")));
        JSONObject createRole = log("createRole");
        assertEquals("r1", createRole.getString("uid"));
        assertEquals("3", createRole.getString("ulevel"));
        assertEquals("oaid-1", createRole.getString("oaid"));
        assertEquals("CN-p16", createRole.getString("appId"));
        assertEquals("huchi_zendanix|zendanix", createRole.getString("channelId"));
        assertEquals("acc-1", log("loginPlat").getString("account"));
        assertEquals("127.0.0.1", group("createRole").getString("__source__"));

        // Ready now: a new event goes out at once; a second start sends no second activate.
        seen = store.received(STORE).size();
        JediDataHelper.init(activity, "CN-p16", "huchi_zendanix|zendanix");
        JediDataHelper.uploadRoleInfo(role, 2);
        Poll.until(10, () -> topics().contains("levelUp"));
        assertEquals(List.of("levelUp"), topics());
    }

    @Test
    public void withoutOaidTheTimerSendsAfter15Seconds() throws Exception {
        JediDataHelper.init(activity, "CN-p16", "huchi_zendanix|zendanix");
        JediDataHelper.uploadRoleInfo(new Role("p16u3d", new JSONObject("{\"uid\":\"r2\"}")), 1);
        Poll.until(10, () -> SendToAliyunLog.getInstance().isIpReady);
        assertTrue(posted().isEmpty());

        Poll.until(20, () -> topics().containsAll(List.of("activate", "enterGame", "oaidLog")));
        assertEquals("r2", log("enterGame").getString("uid"));
        assertTrue(log("oaidLog").has("oaidTimeOut"));
        assertFalse(log("oaidLog").has("oaidFind"));
    }

    private List<JSONObject> posted() throws Exception {
        List<JSONObject> groups = new ArrayList<>();
        List<String> bodies = store.received(STORE);
        for (String body : bodies.subList(seen, bodies.size())) groups.add(new JSONObject(body));
        return groups;
    }

    private List<String> topics() throws Exception {
        List<String> topics = new ArrayList<>();
        for (JSONObject g : posted()) topics.add(g.getString("__topic__"));
        return topics;
    }

    private JSONObject group(String topic) throws Exception {
        for (JSONObject g : posted()) if (g.getString("__topic__").equals(topic)) return g;
        throw new AssertionError("no " + topic);
    }

    private JSONObject log(String topic) throws Exception {
        return group(topic).getJSONArray("__logs__").getJSONObject(0);
    }
}
