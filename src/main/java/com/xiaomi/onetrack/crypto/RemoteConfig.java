/*
 * Supplies a pair of host strings taken from a remotely fetched config and kept in a lazily
 * created singleton. getHosts calls getConfigOrFetch, which tries the in-memory cachedConfig
 * first, then a KeyStore-decrypted copy from SystemProps, and only then fetchConfig. fetchConfig
 * creates a fresh AES key, sends it RSA-encrypted as a form parameter, and decrypts the reply with
 * that same key. It stores the result in memory and, re-encrypted with the KeyStore, in
 * SystemProps along with a timestamp. getHosts is synchronized, but fetchConfig is public and not
 * synchronized.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.MiuiUtil;
import com.xiaomi.onetrack.util.SystemProps;
import com.xiaomi.onetrack.util.AppConfig;
import com.xiaomi.onetrack.network.HttpHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.shield.core.strings.decode.StringDecoder;
import app.shield.core.strings.decode.StringDecoder2;

public class RemoteConfig {
    private static final String CONFIG_CACHE_KEY = StringDecoder.decode(new byte[]{}, 95);
    private static final String CONFIG_PREF_KEY = StringDecoder2.decode(new byte[]{}, 127);
    private static final String DEFAULT_TAG = StringDecoder.decode(new byte[]{}, 250);
    public static final JSONObject EMPTY_JSON = new JSONObject();
    private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, 225);
    private Context context;
    private JSONObject cachedConfig = null;
    /**
     * getHosts returns this same array instance, so callers share it and see later overwrites.
     */
    private String[] hosts = new String[2];

    /**
     * This runs once, when InstanceHolder is initialized, so the context is captured on the first
     * getInstance call.
     */
    private RemoteConfig() {
        this.context = null;
        this.context = AppContext.getContext();
    }

    public static RemoteConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    private void logHosts() {
        // Logs only when debugging is enabled, choosing one of two messages by whether either host
        // is empty.
        if (Logger2.debugEnabled) {
            if (TextUtils.isEmpty(this.hosts[0]) || TextUtils.isEmpty(this.hosts[1])) {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 236));
            } else {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 76), StringDecoder2.decode(new byte[]{}, 3));
            }
        }
    }

    /**
     * The JVM initializes this holder class once, on first access, so INSTANCE is created exactly
     * once and only when first requested.
     */
    public static final class InstanceHolder {
        private static final RemoteConfig INSTANCE = new RemoteConfig();

        private InstanceHolder() {
        }

        public static RemoteConfig getInstance() {
            return INSTANCE;
        }
    }

    private JSONObject getConfigOrFetch() {
        JSONObject config = this.cachedConfig;
        // A config loaded from storage is memoized only if it is non-null. On a null load, the
        // network fetch runs.
        if (config == null) {
            config = loadCachedConfig();
            if (config != null) {
                this.cachedConfig = config;
            }
        }
        // If the fetch also fails, cachedConfig is still null here, so null is returned and
        // getHosts fills both entries with "".
        return config == null ? fetchConfig() : config;
    }

    private JSONObject loadCachedConfig() {
        try {
            String configContent = SystemProps.getConfigCache();
            // An empty stored value means nothing has been cached yet.
            if (TextUtils.isEmpty(configContent)) {
                return null;
            }
            String decrypted = KeyStoreCipher.decryptWithKeyStore(this.context, configContent);
            return new JSONObject(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized String[] getHosts() {
        JSONObject config = getConfigOrFetch();
        String secondValue = "";
        // Both entries become "" when no config is available.
        this.hosts[0] = config != null ? config.optString(StringDecoder2.decode(new byte[]{}, 134)) : "";
        if (config != null) {
            secondValue = config.optString(StringDecoder2.decode(new byte[]{}, 118));
        }
        this.hosts[1] = secondValue;
        logHosts();
        return this.hosts;
    }

    // Requests the config from the server with a freshly generated key and stores the decrypted result.
    public JSONObject fetchConfig() {
        try {
            if (MiuiUtil.isRestricted(StringDecoder2.decode(new byte[]{}, 79))) {
                // Returns the shared empty object without a network call and leaves cachedConfig
                // untouched.
                return EMPTY_JSON;
            }
            // A new key is made for each request. The same local key is needed at the decrypt
            // step, because the server's payload is encrypted with it.
            byte[] aesKey = AesUtil.generateKey();
            String enc = KeyFactory2.encode(RsaEncryptor.encryptBytes(aesKey));
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 215), enc);
            String response = HttpHelper.submitFormSigned(AppConfig.getInstance().getConfigUrl(), params, true);
            if (TextUtils.isEmpty(response)) {
                // An empty reply keeps the previous cache, which may be null.
                return this.cachedConfig;
            }
            JSONObject result = new JSONObject(response);
            int code = result.optInt(StringDecoder2.decode(new byte[]{}, 161));
            JSONObject data = result.optJSONObject(StringDecoder.decode(new byte[]{}, 96));
            // Only a code of 0 together with a data object is accepted. Anything else falls
            // through to return the existing cache.
            if (code == 0 && data != null) {
                String encConf = data.optString(StringDecoder.decode(new byte[]{}, 108));
                String sign = data.optString(StringDecoder2.decode(new byte[]{}, 11));
                // Both the encrypted config and the sign must be present, otherwise nothing is
                // stored.
                if (!TextUtils.isEmpty(encConf) && !TextUtils.isEmpty(sign)) {
                    byte[] confB64 = KeyFactory2.decode(encConf);
                    String confText = KeyFactory2.encode(AesUtil.decryptBytes(confB64, aesKey));
                    JSONObject newConfig = new JSONObject();
                    newConfig.put(StringDecoder.decode(new byte[]{}, 185), confText);
                    newConfig.put(StringDecoder.decode(new byte[]{}, 116), sign);
                    // Memory is updated before persisting. If persisting throws, the new config
                    // stays in memory and the exception is logged.
                    this.cachedConfig = newConfig;
                    SystemProps.setConfigCache(KeyStoreCipher.encryptWithKeyStore(this.context, newConfig.toString()));
                    SystemProps.setConfigCacheTime(System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            // Any exception, including network or JSON failures, is logged, and the previous cache
            // is returned below.
            Logger2.error(StringDecoder2.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 177) + e.toString());
        }
        return this.cachedConfig;
    }
}
