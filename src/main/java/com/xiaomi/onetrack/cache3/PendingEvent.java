/*
 * Creates an event record from raw strings, stamping it with the current time, parsing the extra
 * text as JSON and taking its priority from ConfigCache. It relies on EventRecord's no-argument
 * constructor and setters.
 */
package com.xiaomi.onetrack.cache3;

import com.xiaomi.onetrack.app.EventRecord;
import com.xiaomi.onetrack.cache.ConfigCache;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

import stringguard.runtime.text.decoder.impl.StringDecryptor;
import stringguard.runtime.text.decoder.impl.StringDecoder;

public class PendingEvent extends EventRecord {
    private static final String TAG = null;

    /**
     * Fields are set in order, so a failure part way leaves the earlier ones set. For example,
     * unparseable extra text keeps name, app id, plugin id and timestamp, leaves extra null and
     * priority 0, logs the error, and makes isValid return false.
     */
    public PendingEvent(String eventName, String pluginId, String appId, String extra) {
        try {
            setEventName(eventName);
            setAppId(appId);
            setPluginId(pluginId);
            setTimestamp(System.currentTimeMillis());
            setExtra(new JSONObject(extra));
            // Looks up a per-event, per-app integer setting, using 1 when none is configured.
            setPriority(ConfigCache.getInstance().getInt(eventName, appId, StringDecryptor.decode(new byte[]{}, 171), 1));
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 211), StringDecryptor.decode(new byte[]{}, 182) + e.toString());
        }
    }
}
