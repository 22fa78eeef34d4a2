/*
 * Fetches remote configuration for a set of keys, posts the keys with device and app parameters to
 * the configured URL, and writes the returned entries into ConfigCache. refreshKey first checks
 * the network and the cached entry's end time, while sendAll uploads a list directly; both go
 * through doUpload, which an atomic flag limits to one request at a time, so overlapping calls are
 * dropped rather than queued. A response with status 0 gives each requested key a 30-minute stamp
 * in expireTimes, which needsRefresh reads. applyConfigs then saves each returned entry according
 * to its weight and mode, and saves any requested key that was not returned with the default
 * weight. All records written for one response share an end time between one and two days ahead.
 */
package com.xiaomi.onetrack.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.MiuiUtil;
import com.xiaomi.onetrack.util.AppConfig;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.strings.runtime.codec.impl.StringDecoder;
import app.strings.runtime.codec.impl.StringDecryptor;

public class CloudConfigManager {

    private static final String CONFIG_KEY_A = StringDecoder.downloader(new byte[]{}, 14);
    private static final String CACHE_KEY_A = StringDecoder.downloader(new byte[]{}, 183);
    private static final String CACHE_KEY_B = StringDecoder.downloader(new byte[]{}, 45);
    private static final String CACHE_KEY_C = StringDecoder.downloader(new byte[]{}, 204);
    private static final String CACHE_KEY_D = StringDecoder.downloader(new byte[]{}, 163);
    private static final String CACHE_KEY_E = StringDecoder.downloader(new byte[]{}, 167);
    private static final String DEVICE_KEY_E = StringDecryptor.timer(new byte[]{}, 96);
    private static final String DEVICE_KEY_F = StringDecryptor.timer(new byte[]{}, 197);

    public static final String CONFIG_KEY_E = StringDecoder.downloader(new byte[]{}, 7);
    public static final String CONFIG_KEY_B = StringDecoder.downloader(new byte[]{}, 50);
    public static final String CONFIG_KEY_C = StringDecoder.downloader(new byte[]{}, 178);
    public static final String CONFIG_KEY_D = StringDecoder.downloader(new byte[]{}, 42);
    public static final String DEVICE_KEY_A = StringDecryptor.timer(new byte[]{}, 226);
    public static final String DEVICE_KEY_B = StringDecryptor.timer(new byte[]{}, 89);
    public static final String DEVICE_KEY_C = StringDecryptor.timer(new byte[]{}, 149);
    public static final String DEVICE_KEY_D = StringDecryptor.timer(new byte[]{}, 239);

    /**
     * Mode values read from each returned config: 0 and 1 save the full entry with its extras, 2
     * merges the entry's item array into the cached one, and any other value is only logged.
     */
    private static final int MODE_SUCCESS = 0;
    private static final int MODE_PLAIN = 1;
    private static final int MODE_LIST = 2;
    /**
     * Used when a config's weight is missing or outside 0..100, and for requested keys the server
     * did not return.
     */
    private static final int DEFAULT_WEIGHT = 100;

    private static final int FLAG_NONE = 0;

    // 正在请求中状态
    private static AtomicBoolean uploading = new AtomicBoolean(false);


    /**
     * applyConfigs sets end times less than two days ahead, so shouldFetch treats a cached end
     * time further off than this as invalid and refetches.
     */
    private static final long TWO_DAYS_MS = 2 * 24 * 60 * 60 * 1000L;
    // 30分钟有效期
    private static final long THIRTY_MIN_MS = 30L * 60 * 1000;
    // 各个key配置项有效时间
    private static ConcurrentHashMap<String, Long> expireTimes = new ConcurrentHashMap<>();

    /**
     * Created once in the static block and shared by every caller of getHandler.
     */
    private static ConfigHandler handler;

    /**
     * Handed out as-is by getFlagMap; this class never reads or writes it.
     */
    private static ConcurrentHashMap<String, Boolean> flagMap = new ConcurrentHashMap();

    static {
        // Bound to the main looper, so handleMessage runs on the main thread and moves the actual
        // work onto TaskExecutor.
        handler = new ConfigHandler(Looper.getMainLooper());
    }

    public static ConcurrentHashMap<String, Boolean> getFlagMap() {
        return flagMap;
    }

    public static ConfigHandler getHandler() {
        return handler;
    }

    /**
     * Accepts only messages whose what is 0 and whose obj is the config key to handle.
     */
    public static class ConfigHandler extends Handler {
        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message message) {
            Logger2.log(StringDecoder.downloader(new byte[]{}, 164), StringDecryptor.timer(new byte[]{}, 86) + message.what);
            // Only code 0 is handled; any other code is logged above and then ignored.
            switch (message.what) {
                case 0:
                    Object payload = message.obj;
                    if (payload != null) {
                        try {
                            // A non-String obj throws ClassCastException here, and the catch below
                            // only logs it.
                            String key = (String) payload;
                            Logger2.log(StringDecoder.downloader(new byte[]{}, 157), StringDecoder.downloader(new byte[]{}, 60) + key);
                            // ResponseTask receives this handler and the key and runs on the
                            // executor, keeping the main thread free.
                            TaskExecutor.execute(new ResponseTask(this, key));
                        } catch (Exception e) {
                            Logger2.logError(StringDecoder.downloader(new byte[]{}, 101), StringDecryptor.timer(new byte[]{}, 133) + e.getMessage());
                        }
                    } else {
                        Logger2.log(StringDecryptor.timer(new byte[]{}, 172), StringDecoder.downloader(new byte[]{}, 95));
                    }
                    return;
                default:
            }
        }
    }

    /**
     * 通过标识来判断是否需要刷新
     */
    public static boolean needsRefresh(String key) {
        // Depends only on the in-memory stamps, so every key counts as needing a refresh again
        // after a process restart.
        return isExpired(key);
    }

    /**
     * 检查是否需要拉取配置
     * @param key 配置key
     * @return true需要拉取，false不需要
     */
    private static boolean shouldFetch(String key) {
        // When offline this returns false, so refreshKey only logs and sends nothing.
        boolean isNetConnected = NetworkUtils.isNetworkConnected();
        if(!isNetConnected){
            Logger2.log(StringDecoder.downloader(new byte[]{}, 192), StringDecoder.downloader(new byte[]{}, 112));
            return false;
        }

        // A key with no cached record is always fetched.
        DbRecord entry = ConfigCache.getInstance().getEntry(key);
        if(entry == null){
            return true;
        }
        long endTime = entry.endTime;
        // Example: an end time 36 hours ahead lies within [now, now + 2 days] and gives false; one
        // a second in the past, or three days ahead, gives true.
        if (endTime < System.currentTimeMillis() || endTime - System.currentTimeMillis() > TWO_DAYS_MS) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * 检查key的有效期，是否失效
     */
    private static boolean isExpired(String key) {
        Long endTime = expireTimes.get(key);
        // Example: a key stamped at time t expires at t + 30 min; at t + 20 min the remainder is
        // 10 min and it is fresh, and at t + 31 min the remainder is negative and it is expired. A
        // remainder above 30 min is also treated as expired.
        if ((endTime == null) || (endTime - System.currentTimeMillis()) < 0 || (endTime - System.currentTimeMillis()) > THIRTY_MIN_MS) {
            return true;
        }
        return false;
    }

    /**
     * 将要上传的key集合数据上传到服务器
     * @param list key集合
     */
    public static void sendAll(List list) {
        // Skips the network and cache checks of shouldFetch and passes the raw list to doUpload,
        // which treats its elements as String keys.
        doUpload(list);
    }

    /**
     * 需要拉取时上传该key，否则只记录日志
     */
    public static void refreshKey(String key) {
       // Each call sends a single-key list, so keys refreshed one by one cost one request each.
       if (shouldFetch(key)) {
           ArrayList<String> keys = new ArrayList<>();
           keys.add(key);
           doUpload(keys);
       } else {
           Logger2.log(StringDecoder.downloader(new byte[]{}, 185), StringDecryptor.timer(new byte[]{}, 203));
       }
    }

    /**
     * 构建配置请求体
     * @param keys 需要获取的key对象集合
     * @return JSON数组字符串
     */
    private static String buildPayload(List<String> keys) {
        // 构建post的数组数据body
        JSONArray payload = new JSONArray();
        try {
            // Each item pairs a key with its currently cached config string. If an exception
            // occurs, the loop stops, but the items already added are still sent.
            for (int i = 0; i < keys.size(); i++) {
                JSONObject item = new JSONObject();
                String key = keys.get(i);
                item.put(StringDecryptor.timer(new byte[]{}, 72), key);
                item.put(StringDecoder.downloader(new byte[]{}, 26), ConfigCache.getInstance().getConfigString(key));
                payload.put(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return payload.toString();
    }

    /**
     * Runs FetchTask for the key on the executor instead of the caller's thread.
     */
    public static void fetchAsync(String key){
        TaskExecutor.execute(new FetchTask(key));
    }

    /**
     * 上传key列表并解析返回的配置
     */
    private static void doUpload(final List<String> list) {
        Logger2.log(StringDecoder.downloader(new byte[]{}, 146), StringDecryptor.timer(new byte[]{}, 151) + list.toString());
        // When the restriction check holds, the method returns before taking the flag, so nothing
        // is sent and nothing is stamped.
        if (MiuiUtil.isRestricted(StringDecryptor.timer(new byte[]{}, 185)))
            return;
        // If another upload holds the flag, this call returns without sending, and its keys are
        // not retried later.
        if (uploading.compareAndSet(false, true)) {
            Map<String, String> formMap = new HashMap<>();
            try {
                Context context = AppContext.getContext();
                formMap.put(StringDecryptor.timer(new byte[]{}, 149), OaidManager.getInstance().getOaid(context));
                formMap.put(StringDecoder.downloader(new byte[]{}, 102), MiuiUtil.getOsVersion());
                formMap.put(StringDecoder.downloader(new byte[]{}, 166), MiuiUtil.getRegion());
                String intlValue;
                // Picks one of two fixed values depending on whether the device reports an
                // international build.
                if (MiuiUtil.isInternational()) {
                    intlValue = StringDecoder.downloader(new byte[]{}, 120);
                } else {
                    intlValue = StringDecoder.downloader(new byte[]{}, 54);
                }
                formMap.put(StringDecryptor.timer(new byte[]{}, 194), intlValue);
                formMap.put(StringDecryptor.timer(new byte[]{}, 34), StringDecoder.downloader(new byte[]{}, 169));
                formMap.put(StringDecryptor.timer(new byte[]{}, 223), AppContext.getAppId());
                formMap.put(StringDecryptor.timer(new byte[]{}, 142), MiuiUtil.getModel());
                formMap.put(StringDecoder.downloader(new byte[]{}, 60), DeviceUtil.getPrimaryDeviceId(context));
                formMap.put(StringDecoder.downloader(new byte[]{}, 87), MiuiUtil.getBuildType());
                // 构建post的数组数据body
                formMap.put(StringDecryptor.timer(new byte[]{}, 142), buildPayload(list));
                formMap.put(StringDecoder.downloader(new byte[]{}, 250), AppContext.getVersionName());
                formMap.put(StringDecryptor.timer(new byte[]{}, 132), StringDecoder.downloader(new byte[]{}, 118));
                formMap.put(StringDecoder.downloader(new byte[]{}, 80), StringDecoder.downloader(new byte[]{}, 196));
                String configUrl = AppConfig.getInstance().getConfigUrl();
                Logger2.log(StringDecoder.downloader(new byte[]{}, 248), StringDecoder.downloader(new byte[]{}, 46) + configUrl);
                // A synchronous network call made on the thread that called doUpload, with the
                // flag held until it returns.
                String result = HttpHelper.submitFormSigned(configUrl, formMap, true);
                Logger2.log(StringDecoder.downloader(new byte[]{}, 46), StringDecryptor.timer(new byte[]{}, 57) + result);
                // The same list object is passed on, and reconcileList may remove entries from it,
                // so a list handed to sendAll can come back changed.
                parseResponse(result, list);
            } catch (Exception e) {
                Logger2.logError(StringDecryptor.timer(new byte[]{}, 77), StringDecryptor.timer(new byte[]{}, 97) + e.getMessage());
            } finally {
                // Cleared in finally, so a failed request or a parse exception does not block
                // later uploads.
                uploading.set(false);
            }
        }
    }

    /**
     * 解析配置，并保存到缓存
     */
    public static void parseResponse(String result, List<String> keys) {
        // A null or empty body stores nothing and stamps nothing, so needsRefresh stays true for
        // these keys.
        if(TextUtils.isEmpty(result))
            return;
        try {
            JSONObject response = new JSONObject(result);
            int statusCode = response.optInt(StringDecryptor.timer(new byte[]{}, 47));
            // Any non-zero status leaves both the cache and the stamps untouched.
            if (statusCode == 0) {
                // Stamping comes first, so with status 0 the keys count as fresh for 30 minutes
                // even if reading or applying the data then throws into the catch below.
                markRequested(keys);
                JSONObject data = response.optJSONObject(StringDecryptor.timer(new byte[]{}, 120));
                applyConfigs(data.optJSONArray(StringDecryptor.timer(new byte[]{}, 181)), keys);
            }
        } catch (Exception e) {
            Logger2.log(StringDecoder.downloader(new byte[]{}, 254), StringDecryptor.timer(new byte[]{}, 144) + e.toString());
        }
    }

    /**
     * 标记上传成功并响应成功，默认设置30分钟有效期
     * @param keys 上传的key值列表
     */
    private static void markRequested(List<String> keys) {
        // A null or empty list is a no-op.
        if (keys != null && keys.size() != 0) {
            for (int i = 0; i < keys.size(); i++) {
                // A repeated key just has its stamp overwritten, ending 30 minutes from now.
                expireTimes.put(keys.get(i), System.currentTimeMillis() + THIRTY_MIN_MS);
            }
        }
    }

    /**
     * 处理服务器返回的配置数组
     */
    private static void applyConfigs(JSONArray configs, List<String> keys) throws JSONException {
        Logger2.log(StringDecryptor.timer(new byte[]{}, 144), StringDecoder.downloader(new byte[]{}, 248));

        // End time = now + one day + a random value in [0, one day). For example, a random value
        // of 43200000 gives now + 36 hours. The value always falls short of now + 2 days, so
        // shouldFetch keeps it until it passes. One value is shared by every record from this
        // response.
        long timestampMs = System.currentTimeMillis() + 86400000 + new Random().nextInt(86400000);
        if (configs != null && configs.length() > 0) {
            List<String> keyList = new ArrayList<>();
            int i = 0;
            while (i < configs.length()) {
                JSONObject config = configs.optJSONObject(i);
                // A null array element yields an empty name, so it is skipped and not counted as
                // returned.
                String keyName = config == null ? "" : config.optString(StringDecoder.downloader(new byte[]{}, 35));
                Logger2.log(StringDecoder.downloader(new byte[]{}, 125), StringDecoder.downloader(new byte[]{}, 122) + keyName);
                if (!TextUtils.isEmpty(keyName)) {
                    keyList.add(keyName);
                    applyConfig(keyName, config, timestampMs);
                }
                i++;
            }
            // Saves records for the requested keys that did not appear in the response.
            reconcileList(keys, timestampMs, keyList);
            return;
        }
        // With no config array, or an empty one, every requested key gets a default-weight record,
        // so shouldFetch does not ask for it again until the end time passes.
        storeKeys(keys, timestampMs);
    }

    /**
     * Compares the returned weight with the int ConfigCache holds for the key. Example: cached 50
     * and new 30 only renews the end time through saveMinimal; cached 50 and new 80, or a cached
     * value of 0 or less, goes on to the mode switch and a full save.
     */
    private static void applyConfig(String keyName, JSONObject config, long timestampMs) throws JSONException {
        int newWeight;
        if (config == null) {
            newWeight = 0;
        } else {
            newWeight = config.optInt(StringDecryptor.timer(new byte[]{}, 209));
        }
        int oldWeight = ConfigCache.getInstance().getConfigInt(keyName);
        Logger2.log(StringDecryptor.timer(new byte[]{}, 186), StringDecryptor.timer(new byte[]{}, 42) + oldWeight + StringDecoder.downloader(new byte[]{}, 176) + newWeight);
        if (oldWeight > 0) {
            if (newWeight <= oldWeight) {
                // 新权重不高于缓存权重时只更新有效期
                saveMinimal(config, timestampMs);
                return;
            }
        }
        int mode = -1;
        if (config != null) {
            mode = config.optInt(StringDecoder.downloader(new byte[]{}, 161));
        }
        Logger2.log(StringDecryptor.timer(new byte[]{}, 242), StringDecryptor.timer(new byte[]{}, 61) + mode);
        switch (mode) {
            case MODE_SUCCESS:
            case MODE_PLAIN:
                saveEntry(config, timestampMs, newWeight);
                return;
            case MODE_LIST:
                saveWithMeta(config, timestampMs);
                return;
            default:
                Logger2.log(StringDecoder.downloader(new byte[]{}, 178), StringDecoder.downloader(new byte[]{}, 138));
                return;
        }
    }

    /**
     * Saves nothing unless the config has the required field. Otherwise the record carries the
     * type, name, parsed weight, end time and extras holding the merged item history. If
     * attachHistory fails, the extras are null.
     */
    private static void saveWithMeta(JSONObject config, long timestampMs) {
        ArrayList<DbRecord> storeList = new ArrayList<>();
        if (config == null || !config.has(StringDecryptor.timer(new byte[]{}, 94))) {
            Logger2.log(StringDecoder.downloader(new byte[]{}, 176), StringDecoder.downloader(new byte[]{}, 115));
        } else {
            DbRecord dbEntry = new DbRecord();
            dbEntry.type = config.optString(StringDecoder.downloader(new byte[]{}, 221));
            String name = config.optString(StringDecryptor.timer(new byte[]{}, 125));
            dbEntry.name = name;
            dbEntry.weight = parseWeight(config);
            dbEntry.endTime = timestampMs;
            dbEntry.extras = attachHistory(name, config);
            storeList.add(dbEntry);
        }
        if (!storeList.isEmpty()) {
            ConfigCache.getInstance().saveAsync(storeList);
        } else {
            Logger2.log(StringDecryptor.timer(new byte[]{}, 226), StringDecryptor.timer(new byte[]{}, 78));
        }
    }

    /**
     * The record holds only the name and the new end time. Type, weight and extras are left at
     * their defaults for ConfigCache to handle.
     */
    private static void saveMinimal(JSONObject config, long timestampMs) {
        ArrayList<DbRecord> dbRecords = new ArrayList<>();
        if (config != null) {
            DbRecord dbRecord = new DbRecord();
            dbRecord.name = config.optString(StringDecryptor.timer(new byte[]{}, 126));
            dbRecord.endTime = timestampMs;
            dbRecords.add(dbRecord);
        }
        if (!dbRecords.isEmpty()) {
            ConfigCache.getInstance().saveAsync(dbRecords);
        } else {
            Logger2.log(StringDecryptor.timer(new byte[]{}, 120), StringDecryptor.timer(new byte[]{}, 71));
        }
    }

    /**
     * The dbWeight argument is not read; the stored weight comes from parseWeight instead.
     */
    private static void saveEntry(JSONObject config, long timestampMs, int dbWeight) throws JSONException{
        ArrayList<DbRecord> dbRecords = new ArrayList<>();
        if (config != null) {
            DbRecord dbRecord = new DbRecord();
            dbRecord.type = config.optString(StringDecryptor.timer(new byte[]{}, 12));
            dbRecord.name = config.optString(StringDecoder.downloader(new byte[]{}, 238));
            dbRecord.weight = parseWeight(config);
            dbRecord.endTime = timestampMs;
            // When the returned config lacks this field, an array from the cached record's extras
            // is copied into it, so saving does not drop the array kept by an earlier response.
            if (!config.has(StringDecryptor.timer(new byte[]{}, 22))) {
                DbRecord cacheEntry = ConfigCache.getInstance().getEntry(dbRecord.name);
                if (cacheEntry != null && cacheEntry.extras != null && cacheEntry.extras.optJSONArray(StringDecoder.downloader(new byte[]{}, 147)) != null) {
                    JSONArray itemJsonArray = cacheEntry.extras.optJSONArray(StringDecoder.downloader(new byte[]{}, 217));
                    config.put(StringDecoder.downloader(new byte[]{}, 153), itemJsonArray);
                }
            }
            // The returned JSONObject itself, changed by the copy above, becomes the stored
            // extras.
            dbRecord.extras = config;
            dbRecords.add(dbRecord);
        }
        if (!dbRecords.isEmpty()) {
            ConfigCache.getInstance().saveAsync(dbRecords);
        } else {
            Logger2.log(StringDecryptor.timer(new byte[]{}, 155), StringDecryptor.timer(new byte[]{}, 116));
        }
    }

    /**
     * Example: a weight of 150 or -5 becomes 100, 0 and 100 are kept as they are, and a missing
     * weight gives 100.
     */
    private static int parseWeight(JSONObject config) {
        int weight = DEFAULT_WEIGHT;
        try {
            weight = config.optInt(StringDecryptor.timer(new byte[]{}, 91), DEFAULT_WEIGHT);
            if (weight < 0 || weight > 100) {
                weight = DEFAULT_WEIGHT;
            }
        } catch (Exception e) {
            Logger2.log(StringDecoder.downloader(new byte[]{}, 65), StringDecoder.downloader(new byte[]{}, 86) + e.getMessage());
        }
        return weight;
    }

    /**
     * Merges the cached record's array with the one in the new item, writes the result into the
     * item, and returns that item. It returns null if anything throws.
     */
    private static JSONObject attachHistory(String name, JSONObject item) {
        JSONArray itemJsonArray = null;
        try {
            DbRecord cacheEntry = ConfigCache.getInstance().getEntry(name);
            if (cacheEntry != null && cacheEntry.extras != null) {
                itemJsonArray = cacheEntry.extras.optJSONArray(StringDecoder.downloader(new byte[]{}, 220));
            }
            item.put(StringDecoder.downloader(new byte[]{}, 21), mergeArrays(itemJsonArray, item.optJSONArray(StringDecoder.downloader(new byte[]{}, 119))));
        } catch (Exception e) {
            Logger2.logError(StringDecoder.downloader(new byte[]{}, 236), StringDecoder.downloader(new byte[]{}, 112) + e.toString());
            return null;
        }
        return item;
    }

    /**
     * 用新条目替换旧数组中的同名条目，并按条件追加新条目
     */
    private static JSONArray mergeArrays(JSONArray array, JSONArray values) {
        // For each new entry, the first cached entry with the same name is removed (at most one).
        // The new entry is appended only when it lacks one field, or when a second field holds a
        // value other than a fixed constant. Otherwise the entry just deletes its old counterpart.
        // Example: cached [a, b] and new [b'] gives [a, b'] if b' qualifies, or [a] if it does
        // not. The cached array is changed in place.
        try {
            int i = 0;
            while (values != null && i < values.length()) {
                // A non-object element makes entry null and throws. The catch then returns the
                // array as merged so far.
                JSONObject entry = values.optJSONObject(i);
                String name = entry.optString(StringDecryptor.timer(new byte[]{}, 42));
                int j = 0;
                while (array != null && j < array.length()) {
                    if (TextUtils.equals(name, array.optJSONObject(j).optString(StringDecoder.downloader(new byte[]{}, 22)))) {
                        array.remove(j);
                        break;
                    }
                    j++;
                }
                if(!entry.has(StringDecryptor.timer(new byte[]{}, 212)) ||
                        (entry.has(StringDecryptor.timer(new byte[]{}, 198)) && !TextUtils.equals(entry.optString(StringDecoder.downloader(new byte[]{}, 111)), StringDecoder.downloader(new byte[]{}, 43)))
                        ){
                    // A JSONArray is created only once the first entry needs appending. If nothing
                    // qualifies and there was no cached array, the method returns null.
                    if(array == null){
                        array = new JSONArray();
                    }
                    array.put(entry);
                }
                i++;
            }
        } catch (Exception e) {
            Logger2.logError(StringDecryptor.timer(new byte[]{}, 74), StringDecoder.downloader(new byte[]{}, 47) + e.toString());
        }
        return array;
    }

    /**
     * Runs only when the counts differ. Example: requested [a, b, c] and returned [a, c] removes a
     * and c from keys, leaving [b], which is stored with the default weight.
     */
    private static void reconcileList(List<String> keys, long timestampMs, List<String> validKeys) {
        try {
            if (keys.size() != validKeys.size()) {
                keys.removeAll(validKeys);
                storeKeys(keys, timestampMs);
            }
        } catch (Exception e) {
            Logger2.logError(StringDecryptor.timer(new byte[]{}, 40), StringDecoder.downloader(new byte[]{}, 106) + e.toString());
        }
    }

    /**
     * Each record gets only a name, the default weight and the shared end time, with no extras.
     * This is enough for shouldFetch to skip the key until that time passes.
     */
    private static void storeKeys(List<String> keys, long timestampMs) {
        try {
            ArrayList<DbRecord> storeList = new ArrayList<>();
            for (int i = 0; i < keys.size(); i++) {
                DbRecord dbRecord = new DbRecord();
                dbRecord.name = keys.get(i);
                dbRecord.weight = DEFAULT_WEIGHT;
                dbRecord.endTime = timestampMs;
                storeList.add(dbRecord);
            }
            ConfigCache.getInstance().saveAsync(storeList);
        } catch (Exception e) {
            Logger2.logError(StringDecoder.downloader(new byte[]{}, 123), StringDecryptor.timer(new byte[]{}, 36) + e.toString());
        }
    }

    /**
     * Hands the config to DelayedMessageTask on the executor, returning without waiting for it.
     */
    public static void reportAsync(final JSONObject config){
        TaskExecutor.execute(new DelayedMessageTask(config));
    }
}
