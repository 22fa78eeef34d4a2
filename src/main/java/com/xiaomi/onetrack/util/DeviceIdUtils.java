/*
 * Its single method returns an empty string for any context, null included.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;

/**
 * MIUI 系统标识服务的同步 OAID。该服务的名称是隐藏值，读不到时返回空字符串
 */
public class DeviceIdUtils {
    public static String getOaid(Context context) {
        return "";
    }
}
