/*
 * Volatile static flag that the host sets and any thread reads; it stays false until
 * setPrivacyLimited(true) is called.
 */
package com.xiaomi.onetrack.util;

/**
 * 宿主应用的隐私授权状态：未授权时不读取设备标识
 */
public class SystemUtils {
    private static volatile boolean privacyLimited = false;

    public static void setPrivacyLimited(boolean limited) {
        privacyLimited = limited;
    }

    public static boolean isPrivacyLimited() {
        return privacyLimited;
    }
}
