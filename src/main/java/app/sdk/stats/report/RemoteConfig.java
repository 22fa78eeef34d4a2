/*
 * Reports analytics events with device details attached and sets up the analytics and crash SDKs
 * once at startup. init records the start time that buildParams later uses to measure time in the
 * app. Each event path builds a map of device fields and timing values, merges caller entries over
 * them, and hands the result to sendEvent, which passes it to MobclickAgent. debugEvent is
 * separate: it goes to Dispatcher.sink instead.
 */
package app.sdk.stats.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.app.device.DeviceInfo;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.common.lib.util.text.StringDecoder;
import app.common.lib.util.text.StringDecoder2;
import ads.splash.bridge.AdSdkManager;
import app.sdk.core.splash.bridge.AdManager2;
import app.sdk.core.util.dispatch.Dispatcher;
import app.sdk.core.utils.device.DeviceUtil;
import app.config.host.LogUtils;
import crash.client.bridge.CrashClientBridge;

public class RemoteConfig {
    public static final String configJson = StringDecoder2.decode(new byte[]{}, 230);
    /**
     * Set by the first init call so later calls do nothing.
     */
    private static boolean initialized;
    /**
     * Milliseconds at init; it stays 0 until init runs.
     */
    private static long startTime;
    private static String wifiSsid = "";

    /**
     * Callers pass 0 for nTimeInAppDuration to have it measured here, so a real duration of 0
     * cannot be passed through.
     */
    private static HashMap<String, Object> buildParams(String eventId, int nTimeInAppDuration) {
        HashMap<String, Object> params = buildRemoteParams(null);
        int nTimeInApp = (int) (System.currentTimeMillis() - startTime);
        // A negative difference, such as after the clock moves backwards, is reported as 0.
        if (nTimeInApp < 0) {
            nTimeInApp = 0;
        }
        params.put(StringDecoder2.decode(new byte[]{}, 5), Integer.valueOf(nTimeInApp));
        if (nTimeInAppDuration == 0) {
            // Seconds since AdManager2's start: for example, 95000 ms elapsed gives 95.
            nTimeInAppDuration = (int) ((System.currentTimeMillis() - AdManager2.getStartMillis()) / 1000);
        }
        // Durations above 40 are capped: 95 is stored as 40, both as a number and as text, with
        // one extra entry added. A duration of 25 takes the other branch and is stored as 25 and
        // "25".
        if (nTimeInAppDuration > 40) {
            params.put(StringDecoder2.decode(new byte[]{}, 146), 40);
            params.put(StringDecoder2.decode(new byte[]{}, 178), "" + 40);
            params.put(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 211));
        } else {
            params.put(StringDecoder2.decode(new byte[]{}, 171), Integer.valueOf(nTimeInAppDuration));
            params.put(StringDecoder2.decode(new byte[]{}, 105), "" + nTimeInAppDuration);
        }
        return params;
    }

    public static void debugEvent(String eventId) {
        Log.d(StringDecoder2.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 237) + eventId);
        // Without a sink the event is only logged.
        if (Dispatcher.sink != null) {
            // These params carry none of the device fields the other paths add.
            HashMap<String, Object> params = new HashMap<>();
            params.put(StringDecoder2.decode(new byte[]{}, 225), eventId);
            params.put(StringDecoder2.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 250));
            Dispatcher.sink.send(StringDecoder2.decode(new byte[]{}, 101), params);
        }
    }

    public static void infoEvent(String eventId, int nTimeInAppDuration) {
        Log.i(StringDecoder2.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 109) + eventId);
        sendEvent(eventId, buildParams(eventId, nTimeInAppDuration));
    }

    /**
     * Fills the device key and carrier name every time. It adds the Wi-Fi SSID and stored config
     * only when they are non-empty, then copies caller entries last so they override these on
     * equal keys.
     */
    public static HashMap<String, Object> buildCommonParams(Map<String, Object> params) {
        HashMap<String, Object> result = new HashMap<>();
        result.put(StringDecoder.decode(new byte[]{}, 68), DeviceInfo.getDeviceKey());
        if (!TextUtils.isEmpty(DeviceInfo.getWifiSsid())) {
            result.put(StringDecoder.decode(new byte[]{}, 39), DeviceInfo.getWifiSsid());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredConfig())) {
            result.put(StringDecoder.decode(new byte[]{}, 86), DeviceInfo.getStoredConfig());
        }
        result.put(StringDecoder2.decode(new byte[]{}, 210), DeviceInfo.getCarrierName());
        if (params != null) {
            for (String k : params.keySet()) {
                result.put(k, params.get(k));
            }
        }
        return result;
    }

    public static void sendEvent(String eventId, Map<String, Object> params) {
        Log.i(StringDecoder.decode(new byte[]{}, 0), StringDecoder2.decode(new byte[]{}, 206) + eventId + StringDecoder2.decode(new byte[]{}, 232) + params);
        Context context = AdSdkManager.obtainInstance().getContext();
        // With no context available, the event is dropped without error.
        if (context != null) {
            if (params != null) {
                // Device fields are merged in here again on top of any the params already hold.
                MobclickAgent.onEventObject(context, eventId, buildCommonParams(params));
            } else {
                // A null map sends the event with no attributes at all.
                MobclickAgent.onEvent(context, eventId);
            }
        }
    }

    public static void onEvent(String id) {
        // Only this one event id refreshes the cached SSID before the event is built.
        if (StringDecoder.decode(new byte[]{}, 249).equals(id)) {
            wifiSsid = DeviceInfo.getCurrentSsid();
        }
        sendEvent(id, buildParams(id, 0));
    }

    public static void eventWithParams(String eventId, Map<String, Object> params) {
        HashMap<String, Object> allParams = buildParams(eventId, 0);
        if (params != null) {
            // Caller entries are added after the timing and device entries and replace them on
            // equal keys.
            allParams.putAll(params);
        }
        sendEvent(eventId, allParams);
    }

    /**
     * Same structure as buildCommonParams but reads its keys from other decoder indexes. Custom
     * values are copied last and override the device entries.
     */
    public static HashMap<String, Object> buildRemoteParams(Map<String, String> customValues) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 98), DeviceInfo.getDeviceKey());
        if (!TextUtils.isEmpty(DeviceInfo.getWifiSsid())) {
            params.put(StringDecoder2.decode(new byte[]{}, 180), DeviceInfo.getWifiSsid());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredConfig())) {
            params.put(StringDecoder2.decode(new byte[]{}, 48), DeviceInfo.getStoredConfig());
        }
        params.put(StringDecoder2.decode(new byte[]{}, 104), DeviceInfo.getCarrierName());
        if (customValues != null) {
            for (String k : customValues.keySet()) {
                params.put(k, customValues.get(k));
            }
        }
        return params;
    }

    private static void registerCrashClient() {
        try {
            CrashClientBridge crashClient = new CrashClientBridge();
            // The crash SDK entry point is looked up by name and called with our client.
            Class<?> crashSdk = Class.forName(StringDecoder.decode(new byte[]{}, 174));
            Method method = crashSdk.getMethod(StringDecoder2.decode(new byte[]{}, 238), ICrashClient.class);
            // The method is static, so it is invoked with a null receiver.
            method.invoke(null, crashClient);

            LogUtils.warn(StringDecoder2.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 222));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogUtils.warn(StringDecoder2.decode(new byte[]{}, 70), StringDecoder2.decode(new byte[]{}, 223) + throwable);
        }
    }

    public static void init(Context context) {
        if (!initialized) {
            initialized = true;
            // Set before anything else, so the durations computed in buildParams are measured from
            // this moment.
            startTime = System.currentTimeMillis();
            UMGameAgent.init(context);
            String appKey = DeviceUtil.getMetaData(context, StringDecoder2.decode(new byte[]{}, 30));
            String pushSecret = DeviceUtil.getMetaData(context, StringDecoder2.decode(new byte[]{}, 23));
            String channel = DeviceInfo.getChannel();
            LogUtils.warn(StringDecoder.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 145) + channel);
            // 1 is passed as the device type. The app key and push secret come from manifest
            // metadata and may be null if an entry is absent.
            UMConfigure.init(context, appKey, channel, 1, pushSecret);
            UMConfigure.setLogEnabled(true);
            UMConfigure.setProcessEvent(true);
            // Page views are then recorded only through manual page calls.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
            // Runs last, after the analytics SDK is configured.
            registerCrashClient();
        }
    }

}
