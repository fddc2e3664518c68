package com.almevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.almevia.jedidata.cn.JediDataCenter;
import com.almevia.jedidata.cn.SendToAliyunLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.LogStore;
import standin.StandInServer;

/** The game app's data centre: events wait for oaid, IP and init, or for the 15 s timer. */
@RunWith(RobolectricTestRunner.class)
public class DataCentreTest {
    private static final String STORE = "jedi-logs/logs-ol";
    private LogStore store;
    private int seen;

    @Before
    public void setUp() {
        store = StandInServer.start().part(LogStore.class);
        Unity.startGame();
        // Counted after the game starts, so posts from earlier tests are skipped.
        seen = store.received(STORE).size();
    }

    @Test
    public void eventsWaitForOaidThenGoOutWithIt() throws Exception {
        PlatformBase.PlatformSubmitUinfoCreateRole("{\"uid\":\"r1\"}");
        Poll.until(10, () -> SendToAliyunLog.getInstance().isIpReady);
        // A short wait gives any early post a chance to arrive before the test asserts that
        // nothing went out.
        Thread.sleep(300);
        assertTrue("held until the oaid is known", posted().isEmpty());

        // Setting the oaid releases the held events: activate, createRole and an oaidLog that
        // records the oaid was found.
        JediDataCenter.getInstance().setOaid("oaid-1");
        Poll.until(10, () -> topics().containsAll(List.of("activate", "createRole", "oaidLog")));
        assertEquals("r1", log("createRole").getString("uid"));
        assertEquals("oaid-1", log("createRole").getString("oaid"));
        assertTrue(log("oaidLog").has("oaidFind"));
        assertEquals("127.0.0.1", group("createRole").getString("__source__"));

        PlatformBase.PlatformSubmitUinfoCreateRole("{\"uid\":\"r3\"}");
        Poll.until(10, () -> Collections.frequency(topics(), "createRole") == 2);
        // topics() lists groups in the same order as posted(), so its last index of "createRole"
        // picks the later post.
        JSONArray later = posted().get(topics().lastIndexOf("createRole")).getJSONArray("__logs__");
        assertEquals("a later post carries only its own log", 1, later.length());
        assertEquals("r3", later.getJSONObject(0).getString("uid"));
    }

    @Test
    public void withoutOaidTheTimerSendsAfter15Seconds() throws Exception {
        // Type "1" is posted under the topic "enterGame".
        PlatformBase.PlatformSubmitUinfo("{\"uid\":\"r2\",\"type\":\"1\"}");
        Poll.until(10, () -> SendToAliyunLog.getInstance().isIpReady);
        assertTrue(posted().isEmpty());

        // Waits up to 20, longer than the 15-second timer, with no oaid ever set.
        Poll.until(20, () -> topics().containsAll(List.of("activate", "enterGame", "oaidLog")));
        assertEquals("r2", log("enterGame").getString("uid"));
        // When the timer sends, oaidLog records a timeout instead of oaidFind.
        assertTrue(log("oaidLog").has("oaidTimeOut"));
        assertFalse(log("oaidLog").has("oaidFind"));
    }

    private List<JSONObject> posted() throws Exception {
        List<JSONObject> groups = new ArrayList<>();
        List<String> bodies = store.received(STORE);
        // Only bodies at or after index `seen` are parsed.
        for (String body : bodies.subList(seen, bodies.size())) groups.add(new JSONObject(body));
        return groups;
    }

    private List<String> topics() throws Exception {
        List<String> topics = new ArrayList<>();
        for (JSONObject g : posted()) topics.add(g.getString("__topic__"));
        return topics;
    }

    private JSONObject group(String topic) throws Exception {
        // Returns the first group of the topic, and fails the test if there is none.
        for (JSONObject g : posted()) if (g.getString("__topic__").equals(topic)) return g;
        throw new AssertionError("no " + topic);
    }

    private JSONObject log(String topic) throws Exception {
        // Only the group's first log is returned.
        return group(topic).getJSONArray("__logs__").getJSONObject(0);
    }
}
