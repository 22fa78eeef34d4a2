/*
 * Holds one tracked event (row id, app id, event name, plugin id, priority, timestamp and an extra
 * JSON object) and builds the JSON payload that describes an event and its device. Records are
 * made either through Builder, whose build() copies every builder field into a new record, or
 * through the no-argument constructor and setters, as PendingEvent does. The static buildEventJson
 * overloads collect device, region, app and configuration values into a fresh JSONObject keyed by
 * the names in EventKeys. Realtime events skip the identifier, session, plugin, app version and
 * international fields.
 */
package com.xiaomi.onetrack.app;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.CustomEvent;
import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.MiuiUtil;
import com.xiaomi.onetrack.util.ModeProvider;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.SystemProps;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import org.json.JSONException;
import org.json.JSONObject;

import stringguard.runtime.text.decoder.impl.StringDecryptor;
import stringguard.runtime.text.decoder.impl.StringDecoder;

public class EventRecord {
    /**
     * Stays 0 until setRowId or Builder.setRowId supplies a value.
     */
    private long rowId;
    private String appId;
    private String eventName;
    /**
     * isValid needs this object to be non-null and to contain two specific keys, so a record whose
     * extra was never set is never valid.
     */
    private JSONObject extra;
    private String pluginId;
    /**
     * Stays 0 unless set; PendingEvent fills it from ConfigCache with a default of 1.
     */
    private int priority;
    private long timestamp;
    public static final int TYPE_DEBUG = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_REALTIME = 2;
    private static final String TAG = null;

    /**
     * Mutable builder whose setters return this for chaining; unset fields keep Java defaults (0
     * for numbers, null for references) and are copied as such.
     */
    public static class Builder {
        private String appId;
        private JSONObject extra;
        private String pluginId;
        private long rowId;
        private String eventName;
        private int priority;
        private long timestamp;

        /**
         * The static accessors read a builder's private fields and are what the private
         * EventRecord constructor uses to copy them.
         */
        public static long getRowId(Builder builder) {
            return builder.rowId;
        }

        public static String getEventName(Builder builder) {
            return builder.eventName;
        }

        public static String getPluginId(Builder builder) {
            return builder.pluginId;
        }

        public static String getAppId(Builder builder) {
            return builder.appId;
        }

        public static int getPriority(Builder builder) {
            return builder.priority;
        }

        public static JSONObject getExtra(Builder builder) {
            return builder.extra;
        }

        public static long getTimestamp(Builder builder) {
            return builder.timestamp;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setExtra(JSONObject extra) {
            this.extra = extra;
            return this;
        }

        public Builder setPluginId(String pluginId) {
            this.pluginId = pluginId;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setRowId(long rowId) {
            this.rowId = rowId;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * Each call makes a new record; the extra JSONObject reference is shared with the builder,
         * not copied.
         */
        public EventRecord build() {
            return new EventRecord(this);
        }
    }

    /**
     * Field names used as JSON keys by buildEventJson. They are public static but not final, so
     * code elsewhere could reassign them, and their values are fixed at class initialization by
     * the decode calls.
     */
    public static class EventKeys {
        public static String KEY_APP_ID = StringDecryptor.decode(new byte[]{}, 213);
        public static String KEY_APP_VERSION = StringDecryptor.decode(new byte[]{}, 254);
        public static String KEY_APP_VERSION_CODE = StringDecryptor.decode(new byte[]{}, 18);
        public static String KEY_CHANNEL = StringDecryptor.decode(new byte[]{}, 37);
        public static String KEY_COUNTRY = StringDecoder.decode(new byte[]{}, 144);
        public static String KEY_DEVICE_MODEL = StringDecryptor.decode(new byte[]{}, 31);
        public static String KEY_DEVICE_SCREEN = StringDecryptor.decode(new byte[]{}, 214);
        public static String KEY_EVENT_NAME = StringDecryptor.decode(new byte[]{}, 33);
        public static String KEY_EVENT_TIME = StringDecoder.decode(new byte[]{}, 165);
        public static String KEY_EVENT_SOURCE = StringDecryptor.decode(new byte[]{}, 102);
        public static String KEY_IMEI = StringDecryptor.decode(new byte[]{}, 95);
        public static String KEY_LANGUAGE = StringDecoder.decode(new byte[]{}, 241);
        public static String KEY_MANUFACTURER = StringDecryptor.decode(new byte[]{}, 232);
        public static String KEY_MIUI_VERSION = StringDecoder.decode(new byte[]{}, 65);
        public static String KEY_NETWORK_INFO = StringDecryptor.decode(new byte[]{}, 111);
        public static String KEY_OAID = StringDecoder.decode(new byte[]{}, 95);
        public static String KEY_OS_TYPE = StringDecoder.decode(new byte[]{}, 184);
        public static String KEY_OS_VERSION = StringDecryptor.decode(new byte[]{}, 0);
        public static String KEY_PACKAGE_NAME = StringDecoder.decode(new byte[]{}, 185);
        public static String KEY_RECOMMEND_ID = StringDecoder.decode(new byte[]{}, 100);
        public static String KEY_SERIAL = StringDecryptor.decode(new byte[]{}, 187);
        public static String KEY_USER_ID = StringDecoder.decode(new byte[]{}, 86);
        public static String KEY_SESSION_ID = StringDecoder.decode(new byte[]{}, 189);
        public static String KEY_SDK_VERSION = StringDecryptor.decode(new byte[]{}, 199);
        public static String KEY_PLUGIN_ID = StringDecoder.decode(new byte[]{}, 83);
        public static String KEY_INTERNATIONAL = StringDecryptor.decode(new byte[]{}, 64);
        public static String KEY_MODE = StringDecoder.decode(new byte[]{}, 13);
        public static String KEY_DEVICE_HASH = StringDecryptor.decode(new byte[]{}, 110);
        public static String KEY_DEBUG = StringDecryptor.decode(new byte[]{}, 47);
        public static String KEY_RESERVED = StringDecryptor.decode(new byte[]{}, 87);
        public static String KEY_CONFIG_VERSION = StringDecryptor.decode(new byte[]{}, 214);
        public static String KEY_DEVICE_FINGERPRINT = StringDecoder.decode(new byte[]{}, 107);
        public static String KEY_IS_AD_EVENT = StringDecryptor.decode(new byte[]{}, 183);
        public static String KEY_IS_REALTIME = StringDecryptor.decode(new byte[]{}, 37);
        public static String KEY_SOURCE_TYPE = StringDecoder.decode(new byte[]{}, 236);
    }

    public int getPriority() {
        return this.priority;
    }

    /**
     * Valid only when extra is non-null and holds both required keys and eventName and pluginId
     * are non-empty. For example, a PendingEvent whose extra text failed to parse has a null extra
     * and returns false. Any exception thrown while checking is logged and also yields false.
     */
    public boolean isValid() {
        try {
            if (this.extra != null && this.extra.has(StringDecryptor.decode(new byte[]{}, 192)) && this.extra.has(StringDecryptor.decode(new byte[]{}, 67)) && !TextUtils.isEmpty(this.eventName) && !TextUtils.isEmpty(this.pluginId)) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 12), ex);
            return false;
        }
    }

    /**
     * Copies all seven fields from the builder through its static accessors.
     */
    private EventRecord(Builder builder) {
        this.rowId = Builder.getRowId(builder);
        this.eventName = Builder.getEventName(builder);
        this.pluginId = Builder.getPluginId(builder);
        this.appId = Builder.getAppId(builder);
        this.priority = Builder.getPriority(builder);
        this.extra = Builder.getExtra(builder);
        this.timestamp = Builder.getTimestamp(builder);
    }

    /**
     * Passes an empty plugin id, so putPluginId falls back to configuration.getPluginId().
     */
    public static JSONObject buildEventJson(String eventName, Configuration configuration, OneTrack.IEventHook eventHook, ModeProvider modeProvider, boolean isRealtime, boolean isAdEvent) throws JSONException {
        return buildEventJson(eventName, configuration, eventHook, "", modeProvider, isRealtime, isAdEvent);
    }

    public long getRowId() {
        return this.rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public String getEventName() {
        return this.eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPluginId() {
        return this.pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public JSONObject getExtra() {
        return this.extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Leaves every field at its default; used by subclasses such as PendingEvent that fill fields
     * through the setters.
     */
    public EventRecord() {
    }

    /**
     * Builds the payload for a named event. The realtime flag decides whether per-user fields are
     * added, the region decides between the recommend-id branch and the device-id/OAID branch, and
     * isAdEvent decides which configured app id is written. Event time is the moment of the call,
     * not a stored timestamp.
     */
    public static JSONObject buildEventJson(String eventName, Configuration configuration, OneTrack.IEventHook eventHook, String pluginId, ModeProvider modeProvider, boolean isRealtime, boolean isAdEvent) throws JSONException {
        JSONObject json = new JSONObject();
        Context context = AppContext.getContext();
        json.put(EventKeys.KEY_EVENT_NAME, eventName);
        // Realtime payloads omit identifiers, session id, plugin id, app version and the
        // international flag; the remaining device and app fields are added for both kinds.
        if (!isRealtime) {
            // On a device where MiuiUtil.isMiui() is true the region comes from
            // MiuiUtil.isInternationalRegion(); otherwise configuration.isInternational() decides.
            if (!MiuiUtil.isMiui() ? configuration.isInternational() : MiuiUtil.isInternationalRegion()) {
                // In the international branch only a recommend id may be added, and only when a
                // hook exists, marks this event as a recommend event and DeviceUtil.getGaid
                // returns a non-empty value.
                if (eventHook != null && eventHook.isRecommendEvent(eventName)) {
                    String recommendId = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        json.put(EventKeys.KEY_RECOMMEND_ID, recommendId);
                    }
                }
            } else {
                // Outside the international branch the primary device id and OAID are written;
                // with org.json, putting a null value removes the key instead of storing it.
                String imei = DeviceUtil.getPrimaryDeviceId(context);
                json.put(EventKeys.KEY_IMEI, imei);
                json.put(EventKeys.KEY_OAID, OaidManager.getInstance().getOaid(context));
            }
            json.put(EventKeys.KEY_SESSION_ID, SessionManager.getInstance().getSessionId());
            // An explicit non-empty pluginId wins over the configured one.
            putPluginId(json, configuration, pluginId);
            putAppVersion(json, context);
            // Written from MiuiUtil.isInternational(), which is a separate call from the region
            // test used above.
            json.put(EventKeys.KEY_INTERNATIONAL, MiuiUtil.isInternational());
        }
        json.put(EventKeys.KEY_DEVICE_MODEL, DeviceUtil.getDeviceModel());
        json.put(EventKeys.KEY_MANUFACTURER, DeviceUtil.getManufacturer());
        json.put(EventKeys.KEY_OS_TYPE, StringDecryptor.decode(new byte[]{}, 17));
        json.put(EventKeys.KEY_OS_VERSION, MiuiUtil.getOsVersion());
        json.put(EventKeys.KEY_LANGUAGE, MiuiUtil.getLanguage());
        json.put(EventKeys.KEY_COUNTRY, MiuiUtil.getCountry());
        json.put(EventKeys.KEY_SDK_VERSION, AppContext.getSdkVersion());
        // Timestamp taken at build time, in milliseconds.
        json.put(EventKeys.KEY_EVENT_TIME, System.currentTimeMillis());
        json.put(EventKeys.KEY_MIUI_VERSION, MiuiUtil.getMiuiVersion());
        json.put(EventKeys.KEY_NETWORK_INFO, NetworkUtils.getNetType(context).toString());
        json.put(EventKeys.KEY_DEVICE_SCREEN, MiuiUtil.getDeviceScreen());
        json.put(EventKeys.KEY_EVENT_SOURCE, StringDecoder.decode(new byte[]{}, 190));
        // Ad events carry the configured ad-event app id instead of the normal app id.
        if (isAdEvent) {
            json.put(EventKeys.KEY_APP_ID, configuration.getAdEventAppId());
        } else {
            json.put(EventKeys.KEY_APP_ID, configuration.getAppId());
        }
        json.put(EventKeys.KEY_IS_AD_EVENT, isAdEvent);
        json.put(EventKeys.KEY_PACKAGE_NAME, AppContext.getPackageName());
        // An empty or null configured channel is replaced by a fixed default string.
        String channel = !TextUtils.isEmpty(configuration.getChannel()) ? configuration.getChannel() : StringDecoder.decode(new byte[]{}, 13);
        json.put(EventKeys.KEY_CHANNEL, channel);
        // A missing mode is treated as OneTrack.Mode.APP, so getType() is never called on null
        // here.
        OneTrack.Mode mode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        String modeType = mode.getType();
        json.put(EventKeys.KEY_MODE, modeType);
        // Only a hex digest of the system device id is sent under this key, not the raw id.
        json.put(EventKeys.KEY_DEVICE_HASH, HashUtils.digestTextHex(SystemProps.getDeviceId()));
        // The debug key appears only in debug mode; otherwise it is absent rather than false.
        if (Logger2.debugMode) {
            json.put(EventKeys.KEY_DEBUG, true);
        }
        json.put(EventKeys.KEY_CONFIG_VERSION, modeProvider.getConfigVersion());
        json.put(EventKeys.KEY_DEVICE_FINGERPRINT, DeviceUtil.getFingerprint());
        json.put(EventKeys.KEY_IS_REALTIME, isRealtime);
        return json;
    }

    /**
     * Builds the payload for a CustomEvent, following the same steps as the named-event overload
     * with these differences: event name, timestamp, app id, channel and app version come from the
     * event; the plugin id always comes from the configuration; isAdEvent only sets a flag; and a
     * source-type key is added.
     */
    public static JSONObject buildEventJson(CustomEvent customEvent, Configuration configuration, OneTrack.IEventHook eventHook, ModeProvider modeProvider, boolean isRealtime, boolean isAdEvent) throws JSONException {
        JSONObject json = new JSONObject();
        Context context = AppContext.getContext();
        json.put(EventKeys.KEY_EVENT_NAME, customEvent.getEventName());
        if (!isRealtime) {
            if (!MiuiUtil.isMiui() ? configuration.isInternational() : MiuiUtil.isInternationalRegion()) {
                if (eventHook != null && eventHook.isRecommendEvent(customEvent.getEventName())) {
                    String recommendId = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        json.put(EventKeys.KEY_RECOMMEND_ID, recommendId);
                    }
                }
            } else {
                String imei = DeviceUtil.getPrimaryDeviceId(context);
                json.put(EventKeys.KEY_IMEI, imei);
                json.put(EventKeys.KEY_OAID, OaidManager.getInstance().getOaid(context));
            }
            json.put(EventKeys.KEY_SESSION_ID, SessionManager.getInstance().getSessionId());
            json.put(EventKeys.KEY_PLUGIN_ID, configuration.getPluginId());
            // App version fields are written only when the event supplies both name and code.
            if (!TextUtils.isEmpty(customEvent.getAppVersionName()) && !TextUtils.isEmpty(customEvent.getAppVersionCode())) {
                json.put(EventKeys.KEY_APP_VERSION, customEvent.getAppVersionName());
                json.put(EventKeys.KEY_APP_VERSION_CODE, customEvent.getAppVersionCode());
            }
            json.put(EventKeys.KEY_INTERNATIONAL, MiuiUtil.isInternational());
        }
        json.put(EventKeys.KEY_IS_AD_EVENT, isAdEvent);
        json.put(EventKeys.KEY_DEVICE_MODEL, DeviceUtil.getDeviceModel());
        json.put(EventKeys.KEY_MANUFACTURER, DeviceUtil.getManufacturer());
        json.put(EventKeys.KEY_OS_TYPE, StringDecryptor.decode(new byte[]{}, 247));
        json.put(EventKeys.KEY_OS_VERSION, MiuiUtil.getOsVersion());
        json.put(EventKeys.KEY_LANGUAGE, MiuiUtil.getLanguage());
        json.put(EventKeys.KEY_COUNTRY, MiuiUtil.getCountry());
        json.put(EventKeys.KEY_SDK_VERSION, AppContext.getSdkVersion());
        // Uses the event's own timestamp instead of the current time.
        json.put(EventKeys.KEY_EVENT_TIME, customEvent.getTimestamp());
        json.put(EventKeys.KEY_MIUI_VERSION, MiuiUtil.getMiuiVersion());
        json.put(EventKeys.KEY_NETWORK_INFO, NetworkUtils.getNetType(context).toString());
        json.put(EventKeys.KEY_DEVICE_SCREEN, MiuiUtil.getDeviceScreen());
        json.put(EventKeys.KEY_EVENT_SOURCE, StringDecoder.decode(new byte[]{}, 91));
        // The app id is taken from the event whether or not isAdEvent is set.
        json.put(EventKeys.KEY_APP_ID, customEvent.getAppId());
        json.put(EventKeys.KEY_PACKAGE_NAME, AppContext.getPackageName());
        // Falls back to a fixed default when the event has no channel.
        String channel = !TextUtils.isEmpty(customEvent.getChannel()) ? customEvent.getChannel() : StringDecryptor.decode(new byte[]{}, 44);
        json.put(EventKeys.KEY_CHANNEL, channel);
        OneTrack.Mode mode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        String modeType = mode.getType();
        json.put(EventKeys.KEY_MODE, modeType);
        json.put(EventKeys.KEY_DEVICE_HASH, HashUtils.digestTextHex(SystemProps.getDeviceId()));
        if (Logger2.debugMode) {
            json.put(EventKeys.KEY_DEBUG, true);
        }
        json.put(EventKeys.KEY_CONFIG_VERSION, modeProvider.getConfigVersion());
        json.put(EventKeys.KEY_DEVICE_FINGERPRINT, DeviceUtil.getFingerprint());
        json.put(EventKeys.KEY_IS_REALTIME, isRealtime);
        // Only this overload writes the source-type key.
        json.put(EventKeys.KEY_SOURCE_TYPE, StringDecryptor.decode(new byte[]{}, 84));
        return json;
    }

    /**
     * Writes name and code together or not at all, so the payload never carries one without the
     * other.
     */
    private static void putAppVersion(JSONObject json, Context context) throws JSONException {
        String appVersionName = SystemProps.getAppVersionName();
        String appVersionCode = SystemProps.getAppVersionCode();
        if (!TextUtils.isEmpty(appVersionName) && !TextUtils.isEmpty(appVersionCode)) {
            json.put(EventKeys.KEY_APP_VERSION, appVersionName);
            json.put(EventKeys.KEY_APP_VERSION_CODE, appVersionCode);
        }
    }

    /**
     * Null or empty pluginId falls back to configuration.getPluginId().
     */
    private static void putPluginId(JSONObject json, Configuration configuration, String pluginId) throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            json.put(EventKeys.KEY_PLUGIN_ID, pluginId);
        } else {
            json.put(EventKeys.KEY_PLUGIN_ID, configuration.getPluginId());
        }
    }
}
