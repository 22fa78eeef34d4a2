/*
 * Robolectric tests cover upload timing and the cloud-config cache. They check the upload
 * intervals, the messages RetryScheduleHandler posts, a broadcast reaching UploadScheduler, the
 * registration of ConnectivityReceiver, history merging in CloudConfigManager and a refetch for a
 * newer config version. Much of this work is queued on TaskExecutor. Tests therefore call
 * drainTasks after triggering it, and idle the main looper for the work posted there.
 */
package com.xiaomi.onetrack;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.app.ConnectivityReceiver;
import com.xiaomi.onetrack.app.ReceiverRegistry;
import com.xiaomi.onetrack.cache.CloudConfigManager;
import com.xiaomi.onetrack.cache.ConfigCache;
import com.xiaomi.onetrack.cache.DbRecord;
import com.xiaomi.onetrack.cache.DelayedMessageTask;
import com.xiaomi.onetrack.cache.OneTrackConfig;
import com.xiaomi.onetrack.cache2.EventDatabase;
import com.xiaomi.onetrack.cache2.RetryScheduleHandler;
import com.xiaomi.onetrack.scheduler.UploadScheduler;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SystemProps;
import com.xiaomi.onetrack.util.TaskExecutor;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The JSON keys and intent actions of these jobs are hidden strings that decode to "" here,
// so the inputs use "" wherever the code reads a hidden key or action.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackSchedulingTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app, "app");
    }

    /**
     * Queues a latch count-down on TaskExecutor and waits up to 10 s. The test relies on tasks
     * queued earlier having finished by the time this one runs.
     */
    private static void drainTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void uploadIntervalsComeFromDefaultsDebugAndCloudTable() {
        // Without a cloud table, index 0 gives 1 s, 1 gives 15 s, 2 gives 15 min and any other
        // index, such as 5, gives 60 s.
        assertEquals(1000, OneTrackConfig.getUploadInterval(0));
        assertEquals(15000, OneTrackConfig.getUploadInterval(1));
        assertEquals(900000, OneTrackConfig.getUploadInterval(2));
        assertEquals(60000, OneTrackConfig.getUploadInterval(5));
        // The debug flag is static and turns index 0 into 0 ms, so it is reset in finally.
        Logger2.debug = true;
        try {
            assertEquals(0, OneTrackConfig.getUploadInterval(0));
        } finally {
            Logger2.debug = false;
        }
        // a stored cloud table replaces the defaults: index 2 -> 2 ms, missing indexes fall back to 60 s
        SystemProps.setCloudConfig("{\"\":[{\"\":2}]}");
        assertEquals(2, OneTrackConfig.getUploadInterval(1));
        assertEquals(60000, OneTrackConfig.getUploadInterval(0));
    }

    @Test
    public void retryHandlerSchedulesByTypeAndYieldsToPendingCheck() {
        RetryScheduleHandler handler = new RetryScheduleHandler(Looper.getMainLooper());
        // A check of type 1 that is not immediate stays queued.
        handler.scheduleCheck(1, false);
        assertTrue(handler.hasMessages(1));

        // An immediate check of type 0 runs as soon as the looper idles, while the earlier message
        // 1 stays pending.
        handler.scheduleCheck(0, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("an immediate upload runs at once", handler.hasMessages(0));
        assertTrue("a delayed upload waits", handler.hasMessages(1));

        // A pending message 1000 makes scheduleCheck add nothing at all.
        handler.sendEmptyMessageDelayed(1000, 60000);
        handler.scheduleCheck(2, false);
        assertFalse("nothing is scheduled while a retry check is pending", handler.hasMessages(2));
    }

    @Test
    public void flushIntentReachesTrackingUploadScheduler() throws Exception {
        UploadScheduler scheduler = UploadScheduler.getInstance();
        // Cleared first, so only the message posted after the broadcast can be seen.
        UploadScheduler.getHandler(scheduler).removeMessages(0);
        EventDatabase.init(app);

        app.sendBroadcast(new Intent(""));
        // Idling delivers the broadcast to the receiver that EventDatabase.init registered, and
        // drainTasks then waits for the work it queued.
        shadowOf(Looper.getMainLooper()).idle();
        drainTasks();

        assertTrue(UploadScheduler.getHandler(scheduler).hasMessages(0));
    }

    @Test
    public void receiverRegistryRegistersConnectivityReceiver() throws Exception {
        java.lang.reflect.Field instance = ReceiverRegistry.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // the start may have made it already, in another test's application
        // Registration happens on TaskExecutor, so the tasks are drained before the receivers are
        // checked.
        ReceiverRegistry.init(app);
        drainTasks();

        boolean found = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            found |= wrapper.getBroadcastReceiver() instanceof ConnectivityReceiver;
        }
        assertTrue(found);
    }

    @Test
    public void listConfigKeepsItsDataWhenTheCachedRowHasNone() throws Exception {
        java.lang.reflect.Field entries = ConfigCache.class.getDeclaredField("entries");
        entries.setAccessible(true);
        // The cache map is private, so it is reached by reflection to insert a row holding only a
        // name and no data.
        Map<String, DbRecord> cached = (Map<String, DbRecord>) entries.get(ConfigCache.getInstance());
        DbRecord keyOnly = new DbRecord();
        keyOnly.name = "k";
        cached.put("k", keyOnly);
        try {
            Method attach = CloudConfigManager.class.getDeclaredMethod("attachHistory", String.class, JSONObject.class);
            attach.setAccessible(true);
            JSONObject item = new JSONObject("{\"\":[{\"\":\"a\"}]}");
            // attachHistory is private and static; with a cached row that has no data, the item's
            // one-element list comes back unchanged.
            assertEquals(1, ((JSONObject) attach.invoke(null, "k", item)).getJSONArray("").length());
        } finally {
            // ConfigCache is a singleton, so the inserted row is removed even when the assertion
            // fails.
            cached.remove("k");
        }
    }

    @Test
    public void newerServerConfigVersionSchedulesOneRefetch() throws Exception {
        JSONObject response = new JSONObject("{\"\":[{\"\":\"7\"}]}");
        // A response naming version "7" posts message 0 to CloudConfigManager's handler and marks
        // "7" in the flag map.
        new DelayedMessageTask(response).run();

        assertTrue(CloudConfigManager.getHandler().hasMessages(0));
        assertTrue(CloudConfigManager.getFlagMap().get("7"));

        // Moving the clock 31 minutes ahead fires the delayed refetch; draining the background
        // tasks then lets it clear the flag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        drainTasks();
        assertFalse("the refetch ran and cleared the flag", CloudConfigManager.getFlagMap().containsKey("7"));
    }
}
