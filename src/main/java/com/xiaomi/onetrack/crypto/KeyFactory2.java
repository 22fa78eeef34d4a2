/*
 * Creates a random 16-byte local key on first use, stores it as Base64 in SystemProps, and decodes
 * it again on every call.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.util.SystemProps;

import java.security.SecureRandom;

/**
 * 本地数据与上报数据的密钥，以及 Base64 编解码（不换行，便于逐行写文件）
 */
public class KeyFactory2 {
    private static final String KEY_LOCAL = "local_key";
    private static final int LOCAL_KEY_SIZE = 16;

    /** 本地数据（数据库、缓存文件）的密钥，生成一次后持久保存 */
    public static synchronized byte[] getKey() {
        String stored = SystemProps.getString(KEY_LOCAL, "");
        // The method is synchronized so two threads cannot each generate and save a different key
        // on the first call.
        if (stored.isEmpty()) {
            byte[] key = new byte[LOCAL_KEY_SIZE];
            new SecureRandom().nextBytes(key);
            stored = encode(key);
            SystemProps.setString(KEY_LOCAL, stored);
        }
        return decode(stored);
    }

    /** 上报数据的密钥，取自云端下发的第一个地址值 */
    public static String getKey(String hostKey) {
        // Returns hostKey exactly as given, with no transformation.
        return hostKey;
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
