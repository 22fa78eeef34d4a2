/*
 * Forwards named events to AnalyticsHub, always with the context held by the AdSdkManager
 * singleton; parameter maps are first flattened to String values.
 */
package com.talmetec;

import android.content.Context;

import com.xe.analytics.AnalyticsHub;

import java.util.HashMap;
import java.util.Map;

import ads.splash.bridge.AdSdkManager;

/** The app's event reporter: hands events to the analytics hub and its plug-ins. */
public final class EventReporter {

    private EventReporter() {
    }

    private static Context context() {
        return AdSdkManager.obtainInstance().getContext();
    }

    public static void report(String event) {
        AnalyticsHub.getInstance().event(context(), event);
    }

    public static void report(String event, Map<String, ?> params) {
        HashMap<String, String> values = new HashMap<>();
        // A null params map is sent as an empty map, not null.
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // String.valueOf turns every value into text, so {level=3, tag=null} becomes
                // {level="3", tag="null"}.
                values.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        AnalyticsHub.getInstance().event(context(), event, values);
    }

    public static void reportEvent(String event, Map<String, Object> params) {
        // Map<String, Object> fits the Map<String, ?> parameter, so this simply delegates.
        report(event, params);
    }
}
