/*
 * Robolectric tests check how records are built. EventBatch turns the URL list in its event JSON
 * into one record per URL, EventDatabase decides when to retry, loading a batch asks
 * UploadScheduler for an upload, and EventRecord checks its fields and builds its header JSON.
 * AppContext is set up before each test, since these classes read the application context from it.
 */
package com.xiaomi.onetrack;

import android.app.Application;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.app.EventRecord;
import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.model.EventBatch;
import com.xiaomi.onetrack.scheduler.UploadScheduler;
import com.xiaomi.onetrack.util.ModeProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// The JSON keys of these jobs are hidden strings that decode to "" here,
// so the inputs use "" wherever the code reads a hidden key.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackRecordsTest {

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication(), "app");
    }

    @Test
    public void eventStringBecomesOneTrackingRecordPerUrl() throws Exception {
        // Three list items give two records: the empty string between the two URLs is skipped.
        String eventStr = "{\"\":{\"\":[\"http://127.0.0.1/a\",\"\",\"http://127.0.0.1/b\"]}}";
        EventBatch batch = new EventBatch("evt", "plugin", "app", eventStr);

        List<com.xiaomi.onetrack.model.EventRecord> records = batch.getEvents();
        assertEquals(2, records.size());
        assertEquals("http://127.0.0.1/a", records.get(0).getEventName());
        assertEquals("http://127.0.0.1/b", records.get(1).getEventName());
        com.xiaomi.onetrack.model.EventRecord first = records.get(0);
        assertEquals("app", first.getAppId());
        assertEquals("evt", first.getCategory());
        assertEquals("plugin", first.getAppKey());
        assertTrue(first.isValid());
        // getEvents also takes the URL list out of the batch's extra data, leaving that object
        // empty.
        assertEquals("the URL list is taken out of the event data", 0, batch.getExtra().getJSONObject("").length());
    }

    @Test
    public void trackingRetryFollowsCountAndInterval() {
        EventDatabase db = EventDatabase.getInstance();
        // Ten days in milliseconds, so that hourAgo is still a positive time.
        long now = 10L * 24 * 3600 * 1000;
        long hourAgo = now - 3600 * 1000;
        // With no time passed, only count 0 is retried; once an hour has passed, counts 1 to 3 are
        // retried and count 4 is not.
        assertTrue(db.shouldRetry(now, now, 0));
        assertFalse(db.shouldRetry(now, now, 1));
        assertTrue(db.shouldRetry(now, hourAgo, 1));
        assertTrue(db.shouldRetry(now, hourAgo, 3));
        assertFalse(db.shouldRetry(now, hourAgo, 4));
    }

    @Test
    public void loadedTrackingBatchRequestsUpload() throws Exception {
        UploadScheduler scheduler = UploadScheduler.getInstance();
        // Message 0 is cleared first, so the later check only sees one posted because of
        // loadEvents.
        UploadScheduler.getHandler(scheduler).removeMessages(0);
        EventBatch batch = new EventBatch("evt", "plugin", "cat", "{\"\":{\"\":[\"http://127.0.0.1/a\"]}}");

        EventDatabase.getInstance().loadEvents(batch);

        // The upload request comes from another thread, so the test polls for up to 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!UploadScheduler.getHandler(scheduler).hasMessages(0) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(UploadScheduler.getHandler(scheduler).hasMessages(0));
    }

    @Test
    public void analyticsEventNeedsDataNameAndPlugin() throws Exception {
        JSONObject extra = new JSONObject("{\"\":1}");
        // A valid record needs a non-empty plugin id and non-empty extra data; the event name
        // alone is not enough.
        assertTrue(new EventRecord.Builder().setEventName("e").setPluginId("p").setExtra(extra).build().isValid());
        assertFalse(new EventRecord.Builder().setEventName("e").setPluginId("").setExtra(extra).build().isValid());
        assertFalse(new EventRecord.Builder().setEventName("e").setPluginId("p").setExtra(new JSONObject()).build().isValid());
    }

    @Test
    public void eventHeaderIsBuiltFromAllSources() throws Exception {
        Configuration configuration = new Configuration("A", "B", "plugin", "", null, false);
        // every header key decodes to "", so the last value written (the realtime flag) is what remains
        JSONObject realtime = EventRecord.buildEventJson("e", configuration, null, new ModeProvider(), true, false);
        assertTrue(realtime.getBoolean(""));
        JSONObject full = EventRecord.buildEventJson("e", configuration, null, "p", new ModeProvider(), false, true);
        assertFalse(full.getBoolean(""));
    }
}
