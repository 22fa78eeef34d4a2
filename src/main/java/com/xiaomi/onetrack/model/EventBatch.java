/*
 * Splits one batched payload into separate event records. The constructor sets the name, app id
 * and plugin id, and stamps the current time. It then parses the JSON string, stores the whole
 * object as extra and reads a priority from ConfigCache, defaulting to 0. Next it expands the
 * reserved list inside the nested data object into one EventRecord per non-empty entry, and
 * finally removes that list. Each child gets the batch's app id and timestamp, the plugin id as
 * its app key, and the batch's event name as its category.
 */
package com.xiaomi.onetrack.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.cache.ConfigCache;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import guard.strings.runtime.codec.impl.StringDecoder;
import guard.strings.runtime.codec.impl.StringDecryptor;

public class EventBatch extends com.xiaomi.onetrack.app.EventRecord {
    private List<EventRecord> events = null;
    private static final String NULL_VALUE = null;

    /**
     * 批量数据处理
     *
     * @param eventName 事件名
     * @param eventStr 事件内容
     */
    public EventBatch(String eventName, String pluginId, String appId, String eventStr) {
        // Any failure, such as malformed JSON or a missing data key, is only logged as a warning
        // and leaves the batch partly set up, with events still null.
        try {
            setEventName(eventName);
            setAppId(appId);
            setPluginId(pluginId);
            setTimestamp(System.currentTimeMillis());
            JSONObject eventJson = new JSONObject(eventStr);
            // getJSONObject throws when the key is missing or is not an object, so the steps after
            // it are skipped.
            JSONObject data = eventJson.getJSONObject(StringDecoder.decode(new byte[]{},148));
            setExtra(eventJson);
            setPriority(ConfigCache.getInstance().getInt(eventName, appId, StringDecryptor.decode(new byte[]{},147), 0));
            parseEvents(data);
            // Runs after parseEvents so the list is read before it goes. Because data is the
            // object nested inside eventJson, the key also disappears from the JSON stored as
            // extra.
            removeEventsKey(data);
        } catch (Exception e) {
            Logger2.warn(StringDecryptor.decode(new byte[]{},29), StringDecryptor.decode(new byte[]{},88) + e.toString());
        }
    }

    /**
     * 移除事件列表字段
     *
     * @param data 打点数据
     */
    private void removeEventsKey(JSONObject data) {
        if (data == null)
            return;
        if (data.has(EventKeys.KEY_RESERVED)) {
            data.remove(EventKeys.KEY_RESERVED);
        }
    }

    /**
     * Null when no list was present or the list was empty.
     */
    public List<EventRecord> getEvents() {
        return events;
    }

    /**
     * 解析事件列表，保存为EventRecord列表
     */
    public void parseEvents(JSONObject data) {
        if (data == null)
            return;

        try {
            List<EventRecord> eventRecords;
            JSONArray events = data.optJSONArray(EventKeys.KEY_RESERVED);
            // An absent or empty array leaves events untouched.
            if (events != null && events.length() > 0) {
                eventRecords = new ArrayList<EventRecord>();
                String event;
                List<EventRecord> finalEvents = eventRecords;
                for (int i = 0; i < events.length(); i++) {
                    event = events.optString(i);
                    // Empty entries are skipped, so there can be fewer records than array
                    // elements.
                    if (!TextUtils.isEmpty(event)) {

                        // An entry that contains the first marker but not the second gets a fixed
                        // string plus a random UUID appended. Which fixed string is used depends
                        // on whether the entry contains a third marker.
                        if (event.contains(StringDecryptor.decode(new byte[]{},157)) && !event.contains(StringDecryptor.decode(new byte[]{},203))) {
                            if (event.contains(StringDecoder.decode(new byte[]{},57))) {
                                event += (StringDecryptor.decode(new byte[]{},101) + UUID.randomUUID().toString());
                            } else {
                                event += (StringDecryptor.decode(new byte[]{},197) + UUID.randomUUID().toString());
                            }
                        }
                        EventRecord single = new EventRecord();
                        single.setAppId(getAppId());
                        single.setCategory(getEventName());
                        single.setTimestamp(getTimestamp());
                        single.setAppKey(getPluginId());
                        single.setEventName(event);
                        finalEvents.add(single);
                    }
                }
                // Assigned only after the loop ends, so a throw partway through leaves the field
                // unchanged.
                this.events = eventRecords;
            }
        } catch (Throwable t) {
            // Catching Throwable keeps parse errors from reaching the constructor; they are only
            // logged.
            Logger2.log(StringDecoder.decode(new byte[]{},49), StringDecryptor.decode(new byte[]{},136) + t.getMessage());
        }
    }
}
