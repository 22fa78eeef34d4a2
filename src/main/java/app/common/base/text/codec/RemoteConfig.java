// Placeholder for a missing string decoder: no decoding, it returns the bytes as they are.
package app.common.base.text.codec;

import java.nio.charset.StandardCharsets;

public final class RemoteConfig {
    /**
     * decode and decrypt give the same result: each byte becomes the char with the same value, 0
     * to 255, one char per byte.
     */
    public static String decode(byte[] bytes, int key) {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    public static String decrypt(byte[] bytes, int key) {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }
}
