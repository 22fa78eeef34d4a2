/*
 * URL_SAFE puts '-' and '_' in place of '+' and '/', '=' padding stays, and NO_WRAP drops line
 * breaks. For example, "ab" gives "YWI=".
 */
package gamesdk.core.common.support.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Encodes a query for a URL (URL-safe Base64 of its UTF-8 bytes). */
public class Encryptor {
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
