/*
 * Wraps one MMKV instance behind static typed getters and setters. init must run first: it
 * initializes MMKV only when no root directory is set, migrates older data into this instance once
 * per process, and starts SessionTimer, which reads and writes through this class. After that,
 * every accessor reopens the instance by ID through getMMKV.
 */
package app.config.host;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.shared.text.codec.strings.StringDecoder;
import app.shared.text.codec.strings.StringDecoder2;

public final class KvStore {

    /**
     * Guards the one-time MMKV setup and migration within a process, and is set only at the end of
     * init.
     */
    private static boolean initialized = false;
    /**
     * The instance ID is computed once at class load by running decodeBytes on a constant array
     * with key 29.
     */
    private static final String mmkvId = new String(decodeBytes(new byte[]{}, Integer.valueOf(29)));

    private KvStore() {
    }

    // Undoes a chained XOR over the array in place, then XORs the first byte with the key.
    private static byte[] decodeBytes(byte[] bytearr, Integer num) {
        for (int length = bytearr.length - 1; length > 0; length--) {
            bytearr[length] = (byte) (bytearr[length] ^ bytearr[length - 1]);
        }
        if (bytearr.length > 0) bytearr[0] = (byte) (bytearr[0] ^ num.intValue());
        return bytearr;
    }

    /**
     * Returns early when either of two markers shows the migration already happened. Otherwise, if
     * an int in the default MMKV instance is 0, another int is copied from the default instance;
     * if not, a SharedPreferences file is imported into this store. The boolean marker is written
     * last, so a crash before it lets the migration run again on the next init.
     */
    private static void migrateFromSharedPreferences(Context context) {
        if (getInt(StringDecoder2.ringBuffer(new byte[]{}, 21), 0) != 0 || getBoolean(StringDecoder.ringBuffer(new byte[]{}, 65), false)) {
            return;
        }
        if (MMKV.defaultMMKV().getInt(StringDecoder.ringBuffer(new byte[]{}, 30), 0) == 0) {
            putInt(StringDecoder.ringBuffer(new byte[]{}, 57), MMKV.defaultMMKV().getInt(StringDecoder2.ringBuffer(new byte[]{}, 184), 0));
        } else {
            getMMKV().importFromSharedPreferences(context.getSharedPreferences(StringDecoder2.ringBuffer(new byte[]{}, 28), 0));
        }
        putBoolean(StringDecoder2.ringBuffer(new byte[]{}, 171), true);
    }

    public static void init(Context context) {
        if (!initialized) {
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            migrateFromSharedPreferences(context);
        }
        // This runs on every init call, not only the first, so each call restarts the session
        // clock.
        SessionTimer.shared().init();
        initialized = true;
    }

    public static void clear() {
        getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    public static MMKV getMMKV() {
        // Mode 2 is MMKV's multi-process mode.
        return MMKV.mmkvWithID(mmkvId, 2);
    }

    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }
}
