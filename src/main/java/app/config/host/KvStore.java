package app.config.host;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.shared.text.codec.strings.StringDecoder;
import app.shared.text.codec.strings.StringDecoder2;

public final class KvStore {

    private static boolean initialized = false;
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
        SessionTimer.shared().init();
        initialized = true;
    }

    public static void clear() {
        getMMKV().clearAll();
    }

    public static boolean contains(String str) {
        return getMMKV().contains(str);
    }

    public static boolean getBoolean(String str, boolean z) {
        return getMMKV().getBoolean(str, z);
    }

    public static float getFloat(String str, float f) {
        return getMMKV().getFloat(str, f);
    }

    public static int getInt(String str, int i) {
        return getMMKV().getInt(str, i);
    }

    public static long getLong(String str, long j) {
        return getMMKV().getLong(str, j);
    }

    public static MMKV getMMKV() {
        return MMKV.mmkvWithID(mmkvId, 2);
    }

    public static String getString(String str, String str2) {
        return getMMKV().getString(str, str2);
    }

    public static void putBoolean(String str, boolean z) {
        getMMKV().putBoolean(str, z);
    }

    public static void putFloat(String str, float f) {
        getMMKV().putFloat(str, f);
    }

    public static void putInt(String str, int i) {
        getMMKV().putInt(str, i);
    }

    public static void putLong(String str, long j) {
        getMMKV().putLong(str, j);
    }

    public static void putString(String str, String str2) {
        getMMKV().putString(str, str2);
    }

    public static void remove(String str) {
        getMMKV().remove(str);
    }
}
