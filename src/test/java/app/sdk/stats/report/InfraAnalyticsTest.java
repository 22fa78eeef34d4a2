/*
 * Checks what the analytics plugin, the stats event helper and the crash bridge send to the
 * stubbed agents. Each stub records its calls in a static list as arrays of the method name
 * followed by its arguments. The lists are cleared before every test, and lastMobclick finds the
 * newest record for a name.
 */
package app.sdk.stats.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talmetec.umeng.UmengAnalytics;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import crash.client.bridge.CrashClientBridge;

@RunWith(RobolectricTestRunner.class)
public class InfraAnalyticsTest {

    @Before
    public void clearRecords() {
        MobclickAgent.calls.clear();
        UMGameAgent.calls.clear();
    }

    /**
     * Scans the whole list and keeps the last match, so it returns the newest call with that name,
     * or null if there is none.
     */
    private static Object[] lastMobclick(String name) {
        Object[] found = null;
        for (Object[] call : MobclickAgent.calls) {
            if (call[0].equals(name)) {
                found = call;
            }
        }
        return found;
    }

    @Test
    public void umengPluginStartsTheReporterAndRemapsPayTypes() {
        UmengAnalytics plugin = new UmengAnalytics();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        plugin.onResume(activity);
        // Before init, onResume is not forwarded to the agent.
        assertEquals(null, lastMobclick("onResume"));
        plugin.init(RuntimeEnvironment.getApplication());
        assertTrue(UMConfigure.initialized);
        plugin.onResume(activity);
        assertEquals(activity, lastMobclick("onResume")[1]);
        plugin.pay(6, 60, 5);
        plugin.pay(6, 60, 120);
        plugin.pay(6, 60, 99);
        // The pay type is remapped: 5 becomes 25, 120 becomes 70 and 99 becomes 1, while both
        // amounts are passed on as doubles.
        assertArrayEquals(new Object[]{"pay", 6.0, 60.0, 25}, UMGameAgent.calls.get(0));
        assertArrayEquals(new Object[]{"pay", 6.0, 60.0, 70}, UMGameAgent.calls.get(1));
        assertArrayEquals(new Object[]{"pay", 6.0, 60.0, 1}, UMGameAgent.calls.get(2));
    }

    @Test
    public void statsEventCarriesTheCommonParams() {
        RemoteConfig.onEvent("level_up");
        Object[] call = lastMobclick("onEventObject");
        assertEquals("level_up", call[1]);
        // The params map must not be empty, so common params are added even when only an event
        // name is given.
        assertTrue(((Map<?, ?>) call[2]).size() > 0);
    }

    @Test
    public void eventOneSecondAfterTheStartReportsOneSecond() throws Exception {
        Thread.sleep(1000);
        RemoteConfig.onEvent("level_up");
        // the time since the start is the last value under its (hidden, "") key: the second slept, plus the test's setup
        long seconds = Long.parseLong((String) ((Map<?, ?>) lastMobclick("onEventObject")[2]).get(""));
        // The lower bound of 1 comes from the sleep; the upper bound of 60 leaves room for setup
        // time since the start.
        assertTrue(String.valueOf(seconds), seconds >= 1 && seconds < 60);
    }

    @Test
    public void crashBridgeReportsEachGeneratedLogType() {
        new CrashClientBridge().onLogGenerated(new File("crash.log"), "java");
        // The log type "java" is used as the event name.
        assertEquals("java", lastMobclick("onEventObject")[1]);
    }
}
