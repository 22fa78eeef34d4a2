/*
 * Runs on TaskExecutor after EventFileStore.replayPending queues it, passing each cached event of
 * today to the callback in file order.
 */
package com.xiaomi.onetrack.cache2;

import java.util.List;

import org.json.JSONObject;

import com.xiaomi.onetrack.api.EventCallback;
import com.xiaomi.onetrack.util.Logger2;

import app.guard.guard.strings.strings.StringDecoder2;

public final class EventReplayTask implements Runnable {

    public final EventCallback callback;

    public EventReplayTask(EventCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> events = EventFileStore.readEvents();
            if (events != null && events.size() > 0) {
                for (JSONObject event : events) {
                    String eventName = event.optString(StringDecoder2.decode(new byte[]{}, 208));
                    String eventData = event.optString(StringDecoder2.decode(new byte[]{}, 175));
                    callback.onEvent(eventName, eventData);
                }
            }

            // Runs even when the list was null or empty; if a callback throws, this is skipped and
            // the files stay for a later replay.
            EventFileStore.deleteOldFiles(true);
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 207),
            StringDecoder2.decode(new byte[]{}, 19)
            + e.toString());
        }
        // Outside the try so the flag is cleared even on failure; otherwise isAvailable would stay
        // false and block every later replay.
        EventFileStore.setReplaying(false);
    }

}
