/*
 * Fetches cloud configuration from a server, stores it through SystemProps, and reads retry
 * intervals back out of the stored copy. schedule hands a FetchTask to TaskExecutor.
 * refreshIfNeeded fetches only when the network is up and either nothing is stored or the stored
 * next-update time is past or more than two days ahead; refresh fetches unconditionally.
 * fetchConfig posts a signed form of device and app fields. saveConfig keeps the response's config
 * section and version, passes its app sub-object to AppConfig.update, and sets the next update one
 * to two days out.
 */
package com.xiaomi.onetrack.cache;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.AppConfig;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.MiuiUtil;
import com.xiaomi.onetrack.util.SystemProps;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stringguard.core.runtime.text.decode.StringDecoder;
import stringguard.core.runtime.text.decode.RemoteConfig;

public class RemoteConfigManager {
    private static final long TWO_DAYS_MILLIS = 172800000;
    /**
     * Filled by getRetryIntervals and returned by reference; nothing in this class clears it, so
     * intervals loaded once stay in use for the life of the process.
     */
    private static ConcurrentHashMap<Integer, Integer> retryIntervals = new ConcurrentHashMap<>();
    private static final String tagKey = StringDecoder.decode(new byte[]{}, 92);
    public static final String configKey = RemoteConfig.decode(new byte[]{}, 40);
    private static final String cacheKey = RemoteConfig.decode(new byte[]{}, 17);
    private static final String sectionKey = StringDecoder.decode(new byte[]{}, 186);
    private static final String entryKey = RemoteConfig.decode(new byte[]{}, 52);

    public static void schedule() {
        TaskExecutor.execute(new FetchTask());
    }

    public static void refreshIfNeeded() {
        if (shouldRefresh()) {
            fetchConfig();
        } else {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 11), RemoteConfig.decode(new byte[]{}, 15));
        }
    }

    /**
     * Returns the cached map as soon as it holds any entry; otherwise it parses the interval array
     * from the stored config. If the array key is missing, intervals is null and length() throws;
     * the catch logs this and defaults are returned. Entries added before an exception stay
     * cached.
     */
    public static Map<Integer, Integer> getRetryIntervals() {
        try {
            if (!retryIntervals.isEmpty()) {
                return retryIntervals;
            }
            String cached = SystemProps.getCloudConfig();
            if (!TextUtils.isEmpty(cached)) {
                JSONArray intervals = new JSONObject(cached).optJSONArray(StringDecoder.decode(new byte[]{}, 238));
                for (int i = 0; i < intervals.length(); i++) {
                    JSONObject interval = intervals.getJSONObject(i);
                    int index = interval.optInt(RemoteConfig.decode(new byte[]{}, 179));
                    int delayMs = interval.optInt(RemoteConfig.decode(new byte[]{}, 58));
                    // Pairs with a zero or negative index or delay are dropped; a later entry with
                    // the same index overwrites an earlier one.
                    if (index > 0 && delayMs > 0) {
                        retryIntervals.put(Integer.valueOf(index), Integer.valueOf(delayMs));
                    }
                }
            }
        } catch (Exception e) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 96) + e.toString());
        }
        // The fallback map is built anew and not cached, so the stored config is parsed again on
        // each call until valid intervals are found.
        return retryIntervals.isEmpty() ? defaultRetryIntervals() : retryIntervals;
    }

    public static void refresh() {
        fetchConfig();
    }

    private static boolean shouldRefresh() {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 157));
            return false;
        } else if (TextUtils.isEmpty(SystemProps.getCloudConfig())) {
            return true;
        } else {
            // Refresh when the scheduled time has passed or lies implausibly far ahead
            long nextUpdate = SystemProps.getNextUpdateTime();
            // Example: a stored time 3 days ahead differs from now by more than 172,800,000 ms, so
            // a refresh happens. A time 1 day ahead does not trigger one.
            return nextUpdate < System.currentTimeMillis() || nextUpdate - System.currentTimeMillis() > TWO_DAYS_MILLIS;
        }
    }

    private static void fetchConfig() {
        // No request is made when MiuiUtil.isRestricted reports true for this key.
        if (MiuiUtil.isRestricted(RemoteConfig.decode(new byte[]{}, 228))) {
            return;
        }
        // Form fields are filled from OaidManager, MiuiUtil, AppContext and DeviceUtil, plus fixed
        // values for some keys.
        HashMap hashMap = new HashMap();
        try {
            Context context = AppContext.getContext();
            hashMap.put(RemoteConfig.decode(new byte[]{}, 253), OaidManager.getInstance().getOaid(context));
            hashMap.put(StringDecoder.decode(new byte[]{}, 126), MiuiUtil.getMiuiVersion());
            hashMap.put(StringDecoder.decode(new byte[]{}, 131), MiuiUtil.getRegion());
            hashMap.put(RemoteConfig.decode(new byte[]{}, 115), MiuiUtil.isInternational() ? RemoteConfig.decode(new byte[]{}, 252) : StringDecoder.decode(new byte[]{}, 160));
            hashMap.put(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 66));
            hashMap.put(RemoteConfig.decode(new byte[]{}, 216), AppContext.getAppId());
            hashMap.put(StringDecoder.decode(new byte[]{}, 7), MiuiUtil.getAndroidVersion());
            hashMap.put(RemoteConfig.decode(new byte[]{}, 79), DeviceUtil.getDeviceModel());
            hashMap.put(StringDecoder.decode(new byte[]{}, 14), MiuiUtil.getRomVersion());
            hashMap.put(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 88));
            String url = AppConfig.getInstance().getConfigUrl();
            // An IOException here skips saveConfig, so the stored config and next-update time stay
            // as they were. If that time has passed, later checks keep trying again.
            String response = HttpHelper.submitFormSigned(url, hashMap, true);
            Logger2.debug(StringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 149) + url + RemoteConfig.decode(new byte[]{}, 97) + response);
            saveConfig(response);
        } catch (IOException e) {
            Logger2.debug(RemoteConfig.decode(new byte[]{}, 114), RemoteConfig.decode(new byte[]{}, 239) + e.toString());
        }
    }

    /**
     * Keys 1, 2 and 3 map to 1,000, 15,000 and 900,000; the map is a new instance each call.
     */
    private static HashMap<Integer, Integer> defaultRetryIntervals() {
        HashMap<Integer, Integer> hashMap = new HashMap<>();
        hashMap.put(1, 1000);
        hashMap.put(2, 15000);
        hashMap.put(3, 900000);
        return hashMap;
    }

    /**
     * Empty responses and responses with a nonzero status field return before the next-update time
     * is written. A missing status field reads as 0 through optInt, so it passes.
     */
    private static void saveConfig(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject result = new JSONObject(response);
            if (result.optInt(StringDecoder.decode(new byte[]{}, 144)) != 0) {
                return;
            }
            String version = result.optString(RemoteConfig.decode(new byte[]{}, 41));
            JSONObject config = result.optJSONObject(RemoteConfig.decode(new byte[]{}, 185));
            // Without a config section nothing is stored, but the next-update time below is still
            // set. nextInt(86400000) yields 0 to 86,399,999, so the next update lands between 24 h
            // and just under 48 h ahead, inside shouldRefresh's two-day limit.
            if (config != null) {
                JSONObject appConfig = config.optJSONObject(RemoteConfig.decode(new byte[]{}, 248));
                if (appConfig != null) {
                    AppConfig.getInstance().update(appConfig);
                }
                SystemProps.setCloudConfig(config.toString());
                // optString gives an empty string when the version field is missing, and that
                // empty value is still stored.
                SystemProps.setConfigVersion(version);
            }
            // Next update in one to two days
            SystemProps.setNextUpdateTime(System.currentTimeMillis() + 86400000 + new Random().nextInt(86400000));
        } catch (JSONException e) {
            // A response that is not valid JSON is only logged, and the next-update time stays
            // unchanged.
            Logger2.debug(RemoteConfig.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 48) + e.toString());
        }
    }
}
