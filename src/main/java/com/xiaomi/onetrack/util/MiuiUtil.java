/*
 * Answers two kinds of question. The first is whether SDK network work is switched off, through a
 * volatile flag the host sets. The second is what the device is, through Build fields, the default
 * Locale, display metrics and system properties read by reflection. All three gating checks start
 * from the same flag, and check also returns true on any device that reports a MIUI version, so
 * event reporting stops there even when the flag is clear.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.xiaomi.onetrack.app.AppContext;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 系统信息与上报开关
 */
public class MiuiUtil {
    private static final String PROP_MIUI_VERSION = "ro.miui.ui.version.name";
    private static final String PROP_REGION = "ro.miui.region";
    private static final String REGION_CN = "CN";

    /** 宿主关闭打点网络访问时为 true */
    private static volatile boolean disabled = false;

    public static void setDisabled(boolean value) {
        disabled = value;
    }

    /** true: 不请求云配置 */
    public static boolean isRestricted(String tag) {
        if (disabled) {
            // Logger2.log prints only while Logger2.debugEnabled is true.
            Logger2.log(tag, "network access disabled");
        }
        return disabled;
    }

    /** true: 不上报打点地址 */
    public static boolean isDisabled(String tag) {
        return isRestricted(tag);
    }

    /** true: 不上报事件（MIUI 系统自带上报） */
    public static boolean check(String tag) {
        return isRestricted(tag) || isMiui();
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getMiuiVersion());
    }

    public static boolean isInternationalRegion() {
        // Any region other than CN counts as international, including an empty one: with no
        // property and a default locale that has no country, getRegion returns an empty string and
        // this returns true.
        return !REGION_CN.equalsIgnoreCase(getRegion());
    }

    public static boolean isInternational() {
        return isMiui() && isInternationalRegion();
    }

    public static String getMiuiVersion() {
        return getProperty(PROP_MIUI_VERSION);
    }

    public static String getRegion() {
        String region = getProperty(PROP_REGION);
        // Falls back to the locale country when the property is missing or empty; for example, a
        // device without the property running in Locale.GERMANY gives DE.
        return TextUtils.isEmpty(region) ? Locale.getDefault().getCountry() : region;
    }

    public static String getOsVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getRomVersion() {
        return Build.DISPLAY;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBuildType() {
        return Build.TYPE;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getDeviceScreen() {
        Context context = AppContext.getContext();
        if (context == null) {
            return "";
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Height comes first: a portrait display 1080 pixels wide and 2400 tall gives 2400*1080.
        return dm.heightPixels + "*" + dm.widthPixels;
    }

    private static String getProperty(String key) {
        try {
            // SystemProperties is hidden from the public SDK, so it is reached by reflection; any
            // failure, such as the class being absent, returns an empty string.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
