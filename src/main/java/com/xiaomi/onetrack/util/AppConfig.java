/*
 * Singleton whose getters read the URLs from SystemProps on every call, returning an empty string
 * when none is stored.
 */
package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/**
 * 打点SDK的服务地址：配置地址与上报地址，保存在 SystemProps 中，云端下发的设置会覆盖
 */
public class AppConfig {
    public static final String KEY_CONFIG_URL = "config_url";
    public static final String KEY_UPLOAD_URL = "upload_url";
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public String getConfigUrl() {
        return SystemProps.getString(KEY_CONFIG_URL, "");
    }

    public String getUploadUrl() {
        return SystemProps.getString(KEY_UPLOAD_URL, "");
    }

    /**
     * Only keys present in settings are written: {config_url: x} replaces the config URL and
     * leaves the upload URL untouched.
     */
    public void update(JSONObject settings) {
        for (String key : new String[]{KEY_CONFIG_URL, KEY_UPLOAD_URL}) {
            if (settings.has(key)) {
                SystemProps.setString(key, settings.optString(key));
            }
        }
    }
}
