/*
 * Delegates to DeviceUtil and substitutes def when the value is null or empty.
 */
package com.xiaomi.onetrack.util;

import android.text.TextUtils;

/**
 * 读取系统属性，读不到时返回默认值
 */
public class PropertyReader {
    public static String getString(String key, String def) {
        String value = DeviceUtil.getPropertyValue(key);
        return TextUtils.isEmpty(value) ? def : value;
    }
}
