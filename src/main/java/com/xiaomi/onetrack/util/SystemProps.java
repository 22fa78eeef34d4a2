/*
 * Thin static layer over one private SharedPreferences file. The file is opened through AppContext
 * on every call, so AppContext.init must run first or prefs() throws NullPointerException. Writes
 * use apply, which updates the in-memory values at once and saves them to disk in the background.
 * Besides plain key access, it keeps the cloud config, config version and cache, timing values, a
 * generated device id, and app version details read from PackageManager.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.xiaomi.onetrack.app.AppContext;

import java.util.UUID;

/**
 * 打点SDK的持久化配置（SharedPreferences）
 */
public class SystemProps {
    private static final String PREFS_NAME = "onetrack_props";
    private static final String KEY_CLOUD_CONFIG = "cloud_config";
    private static final String KEY_CONFIG_VERSION = "config_version";
    private static final String KEY_NEXT_UPDATE = "next_update_time";
    private static final String KEY_EVENT_TIME = "event_time";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_CONFIG_CACHE = "config_cache";
    private static final String KEY_CONFIG_CACHE_TIME = "config_cache_time";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        // def is returned when the key is absent, so the string getters below read a missing entry
        // as an empty string.
        return prefs().getString(key, def);
    }

    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getCloudConfig() {
        return getString(KEY_CLOUD_CONFIG, "");
    }

    public static void setCloudConfig(String config) {
        setString(KEY_CLOUD_CONFIG, config);
    }

    public static String getConfigVersion() {
        return getString(KEY_CONFIG_VERSION, "");
    }

    public static void setConfigVersion(String version) {
        setString(KEY_CONFIG_VERSION, version);
    }

    public static long getNextUpdateTime() {
        // Returns 0 when the value was never set.
        return prefs().getLong(KEY_NEXT_UPDATE, 0);
    }

    public static void setNextUpdateTime(long time) {
        prefs().edit().putLong(KEY_NEXT_UPDATE, time).apply();
    }

    public static void updateTimestamp(long time) {
        prefs().edit().putLong(KEY_EVENT_TIME, time).apply();
    }

    public static String getConfigCache() {
        return getString(KEY_CONFIG_CACHE, "");
    }

    public static void setConfigCache(String value) {
        setString(KEY_CONFIG_CACHE, value);
    }

    public static void setConfigCacheTime(long time) {
        prefs().edit().putLong(KEY_CONFIG_CACHE_TIME, time).apply();
    }

    /**
     * synchronized around check-then-set, so concurrent first calls cannot create two ids; once
     * stored, the id stays as long as the preferences file does.
     */
    public static synchronized String getDeviceId() {
        String id = getString(KEY_DEVICE_ID, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            setString(KEY_DEVICE_ID, id);
        }
        return id;
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static String getAppVersionCode() {
        PackageInfo info = packageInfo();
        // getLongVersionCode requires API 28; the long is turned into text, so 10203 becomes
        // "10203".
        return info != null ? String.valueOf(info.getLongVersionCode()) : "";
    }

    /**
     * Returns null on any failure, such as a null context before init or an unknown package; both
     * callers then return an empty string.
     */
    private static PackageInfo packageInfo() {
        try {
            Context context = AppContext.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
