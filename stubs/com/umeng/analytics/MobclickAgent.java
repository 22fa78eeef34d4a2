// Stand-in for Umeng's MobclickAgent (the Umeng SDK cannot be had): no network, it records each call
// as {name, args...} in `calls` so that the app's use of it can be seen.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Unlike the Umeng SDK, which reports to its analytics service, each method only appends an array
 * to calls. The Context is dropped except by onResume, onPause and onKillProcess, which store it.
 */
public class MobclickAgent {
    public static final List<Object[]> calls = new ArrayList<>();

    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    static void record(Object... call) {
        calls.add(call);
    }

    public static void onEventObject(Context context, String id, Map<String, Object> params) {
        record("onEventObject", id, params);
    }

    public static void onEvent(Context context, String id) {
        record("onEvent", id);
    }

    public static void onEventValue(Context context, String id, Map<String, String> params, int value) {
        record("onEventValue", id, params, value);
    }

    public static void onResume(Context context) {
        record("onResume", context);
    }

    public static void onPause(Context context) {
        record("onPause", context);
    }

    public static void onKillProcess(Context context) {
        record("onKillProcess", context);
    }

    public static void onPageStart(String page) {
        record("onPageStart", page);
    }

    public static void onPageEnd(String page) {
        record("onPageEnd", page);
    }

    public static void onProfileSignIn(String userId) {
        record("onProfileSignIn", userId);
    }

    public static void onProfileSignIn(String provider, String userId) {
        record("onProfileSignIn", provider, userId);
    }

    public static void onProfileSignOff() {
        record("onProfileSignOff");
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        record("setFirstLaunchEvent", events);
    }

    public static void setPageCollectionMode(PageMode mode) {
        record("setPageCollectionMode", mode);
    }
}
