/*
 * Symmetric encryption helpers: they encrypt and decrypt byte arrays with raw key bytes, and
 * string wrappers turn a key string into those bytes and carry the ciphertext as URL-safe
 * unwrapped Base64 or as hex. A class-loaded KeyGenerator also hands out random keys, and
 * sortAndHash reorders the characters of a string and then hashes it. Every string method funnels
 * into encryptBytes or decryptWithKeyString, each of which builds a fresh Cipher per call, so the
 * KeyGenerator is the only state shared between calls. Cipher failures are logged and reported as
 * null rather than thrown.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.ad.common.io.StreamUtils;
import com.xiaomi.onetrack.util.Logger2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import app.protection.runtime.StringDecoder.StringDecryptor.StringDecoder;
import app.protection.runtime.StringDecoder.StringDecryptor.StringDecoder2;

public class AesUtil {

    /**
     * Created once in the static block; if creation or init throws, the error is logged and the
     * field stays null, so generateKey then fails with a NullPointerException.
     */
    private static KeyGenerator keyGenerator;

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(StringDecoder2.decode(new byte[]{}, 182));
            // Requests 128-bit keys; a raw-encoded 128-bit key is 16 bytes.
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger2.error(Logger2.createTag(StringDecoder2.decode(new byte[]{}, 238)), StringDecoder2.decode(new byte[]{}, 68), e);
        }
    }

    private static final String ivText = StringDecoder2.decode(new byte[]{}, 18);
    private static final String keyText = StringDecoder2.decode(new byte[]{}, 45);
    private static final String seedText = StringDecoder.decode(new byte[]{}, 74);

    public static byte[] generateKey()
    {
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * Decrypts with the caller's raw key bytes, whose length must be one the cipher accepts. On
     * success it returns inside the try, so the log call after the catch runs only after a
     * failure, recording the data and key lengths before returning null.
     */
    public static byte[] decryptBytes(byte[] data, byte[] rawKey)
    {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, StringDecoder.decode(new byte[]{}, 143));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 137));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 6),  StringDecoder.decode(new byte[]{}, 38), e);
        }
        Logger2.error(StringDecoder2.decode(new byte[]{}, 132),  StringDecoder2.decode(new byte[]{}, 7) + data.length + StringDecoder.decode(new byte[]{}, 92) + rawKey.length);
        return null;
    }

    /**
     * Parses two hex digits per output byte: "1f" gives high 1 and low 15, so 1*16+15 = 31, and
     * "ff" gives 255, which the byte cast stores as -1. An odd final character is dropped by the
     * /2, null or empty input yields null, and a non-hex digit throws NumberFormatException.
     */
    private static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.length() < 1)
            return null;
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++) {
            int high = Integer.parseInt(hexString.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexString.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    public static String decryptFromBase64(String base64String, String keyString)
    {
        // The flags match encryptToBase64 so its output round-trips; Base64.decode runs outside
        // any try, so malformed input throws IllegalArgumentException here instead of returning
        // null.
        byte[] bytes = decryptWithKeyString(Base64.decode(base64String, Base64.URL_SAFE | Base64.NO_WRAP), keyString);
        // Bytes become text with the platform default charset, the same charset getBytes uses when
        // encrypting.
        return bytes == null ? null : new String(bytes);
    }

    private static byte[] encryptString(String text, String keyString)
    {
        // Text and key both use the platform default charset, so the key string's byte length sets
        // the key size: a 16-character ASCII key gives 16 bytes.
        return encryptBytes(text.getBytes(), keyString.getBytes());
    }

    public static byte[] encryptBytes(byte[] data, byte[] rawKey)
    {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, StringDecoder2.decode(new byte[]{}, 98));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 219));
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(Logger2.createTag(StringDecoder2.decode(new byte[]{}, 70)), StringDecoder2.decode(new byte[]{}, 209), e);
            return null;
        }
     }

    private static byte[] decryptWithKeyString(byte[] data, String keyString)
    {
        try {
            // toBytes passes null through, so a null key reaches SecretKeySpec inside the try, and
            // the method then logs and returns null.
            byte[] keyBytes = toBytes(keyString);
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[]{}, 216));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 3));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(Logger2.createTag(StringDecoder2.decode(new byte[]{}, 103)), StringDecoder.decode(new byte[]{}, 93), e);
            return null;
        }
    }

    private static byte[] toBytes(String text) {
        return text != null ? text.getBytes() : null;
    }

    public static String decryptFromHex(String hexString, String keyString) {
        // hexToBytes runs before the try in decryptWithKeyString, so its NumberFormatException
        // escapes to the caller, while a null result from empty input goes on into the guarded
        // cipher call.
        byte[] bytes = decryptWithKeyString(hexToBytes(hexString), keyString);
        return bytes == null ? null : new String(bytes);
    }

    public static String encryptToBase64(String text, String keyString) {
        return Base64.encodeToString(encryptString(text, keyString), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String encryptToHex(String text, String keyString) {
        return StreamUtils.toHex(encryptString(text, keyString));
    }

    public static String sortAndHash(String seedText) {
        String result = "";
        try {
            // KeyStoreCipher.EMPTY is appended before reordering, so it takes part in the
            // characters that get hashed.
            char[] input = (seedText + KeyStoreCipher.EMPTY).toCharArray();
            // Reorder the characters before hashing them
            for (int i = 0; i < input.length; i++) {
                // Each pass compares input[i] with positions 0 to length-2 and swaps when input[i]
                // is smaller. For "cba", i=0 changes nothing, i=1 swaps to "bca", and i=2 swaps to
                // "acb" and then to "abc".
                for (int j = 0; j < input.length - 1; j++) {
                    if (input[i] < input[j]) {
                        char tmp = input[i];
                        input[i] = input[j];
                        input[j] = tmp;
                    }
                }
            }
            // The reordered text is hashed by HashUtils.digestTextHex, and that string is the
            // result.
            result = HashUtils.digestTextHex(new String(input));
        } catch (Exception e) {
            // On failure only this log runs, and the empty string set at the start is returned.
            Logger2.error(StringDecoder.decode(new byte[]{}, 126), "" + StringDecoder.decode(new byte[]{}, 79));
        }
        return result;
    }
}
