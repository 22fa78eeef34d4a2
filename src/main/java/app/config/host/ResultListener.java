/*
 * Converts between bytes and text. It decodes Base64 text using Android's default flags and
 * encodes bytes as lowercase hex, two digits per byte.
 */
package app.config.host;

import android.util.Base64;

// Codec helpers: the Base64 text of an asset table, and hex for the device hash.
public class ResultListener {
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encodeHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking undoes sign extension. For example, the byte -1 gives (b>>4)&0xF = 15 and
            // b&0xF = 15, which encode as "ff".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
