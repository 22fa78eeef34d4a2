/*
 * Turns strings or byte arrays into message digests, either as raw bytes or as hex text. String
 * inputs are first converted to bytes by getBytesOrNull with a charset name decoded at runtime.
 * The bytes then go to one of three digest getters (default, alt, alt B), each resolved by name
 * through getDigest. The hex variants pass the digest to encodeHex, which maps nibbles through a
 * lowercase or uppercase table. digestBytesHexLower instead formats the digest as a BigInteger and
 * returns an empty string on any failure.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.shield.core.strings.decode.StringDecoder;
import app.shield.core.strings.decode.StringDecoder2;

public class HashUtils {
    private static final char[] HEX_DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] HEX_DIGITS_UPPER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final String DEFAULT_TEXT = StringDecoder2.decode(new byte[]{}, 88);

    /**
     * Wraps the checked NoSuchAlgorithmException in an unchecked RuntimeException that keeps only
     * the message, so callers need no try block. An unknown algorithm name fails at call time.
     * Each call gets a new MessageDigest instance, so no digest state is shared between calls.
     */
    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static byte[] digestBytes(String plain) {
        return digestBytesDefault(getBytesOrNull(plain, StringDecoder2.decode(new byte[]{}, 110)));
    }

    public static String digestHex(String plain) {
        return encodeHex(digestBytes(plain), true);
    }

    /**
     * This goes through digestBytesAlt2 and so uses getAltDigest, while digestHexAlt2 goes through
     * digestBytesAlt and uses getAltDigestB.
     */
    public static String digestHexAlt(String plain) {
        return encodeHex(digestBytesAlt2(plain), true);
    }

    public static String digestHexAlt2(String plain) {
        return encodeHex(digestBytesAlt(plain), true);
    }

    public static byte[] digestBytesAlt(String plain) {
        return digestBytesWithAlt(getBytesOrNull(plain, StringDecoder2.decode(new byte[]{}, 158)));
    }

    public static byte[] digestBytesAlt2(String plain) {
        return getAltDigest().digest(getBytesOrNull(plain, StringDecoder2.decode(new byte[]{}, 67)));
    }

    private static MessageDigest getAltDigest() {
        return getDigest(StringDecoder.decode(new byte[]{}, 0));
    }

    private static MessageDigest getAltDigestB() {
        return getDigest(StringDecoder.decode(new byte[]{}, 196));
    }

    public static byte[] digestBytesWithAlt(byte[] data) {
        return getAltDigestB().digest(data);
    }

    public static byte[] digestBytesDefault(byte[] data) {
        return getDefaultDigest().digest(data);
    }

    private static MessageDigest getDefaultDigest() {
        return getDigest(StringDecoder2.decode(new byte[]{}, 161));
    }

    public static String encodeHex(byte[] data, boolean toLowerCase) {
        return new String(toHexChars(data, toLowerCase ? HEX_DIGITS_LOWER : HEX_DIGITS_UPPER));
    }

    public static String digestTextHex(String text) {
        // Null or empty text returns "" without hashing.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Unlike the other string methods, this uses the platform default charset rather than a
        // decoded charset name.
        return digestBytesHexLower(text.getBytes());
    }

    public static String digestBytesHex(byte[] bytes) {
        return encodeHex(digestBytesDefault(bytes), true);
    }

    public static String digestBytesHexAlt(byte[] bytes) {
        return encodeHex(digestBytesWithAlt(bytes), true);
    }

    public static String digestBytesHexLower(byte[] bytes) {
        String md5 = "";
        if (bytes != null) {
            try {
                MessageDigest md5Digest = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 204));
                md5Digest.update(bytes);
                // Signum 1 makes the digest read as a non-negative number even when its first byte
                // has the high bit set. The width of the resulting text depends on the decoded
                // format pattern.
                BigInteger md5Number = new BigInteger(1, md5Digest.digest());
                md5 = String.format(StringDecoder.decode(new byte[]{}, 16), md5Number);
            } catch (Exception e) {
                // Any failure is logged and leaves md5 as "", so callers get an empty string
                // rather than an exception.
                Logger2.error(StringDecoder.decode(new byte[]{}, 67), StringDecoder2.decode(new byte[]{}, 230) + e);
            }
        }
        // A null input skips hashing and also returns "".
        return md5.toLowerCase();
    }

    // Each byte becomes two characters: high nibble first, then low nibble.
    private static char[] toHexChars(byte[] data, char[] toDigits) {
        int l = data.length;
        // The output holds two characters per input byte (l << 1). A null array throws
        // NullPointerException on data.length.
        char[] out = new char[l << 1];
        int i = 0;
        int j = 0;
        while (i < l) {
            // j and j2 together advance the output index by two for each input byte. This fills
            // out exactly up to 2*l.
            int j2 = j + 1;
            // Masking with 240 and shifting right by 4 picks the high nibble. For example, byte
            // 0xA7 gives 'a' here and '7' on the next line.
            out[j] = toDigits[(data[i] & 240) >>> 4];
            j = j2 + 1;
            out[j2] = toDigits[data[i] & 15];
            i++;
        }
        return out;
    }

    private static byte[] getBytesOrNull(String input, String charsetName) {
        // A null input yields null, and that null is passed straight on to the digest call.
        if (input == null) {
            return null;
        }
        try {
            return input.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
