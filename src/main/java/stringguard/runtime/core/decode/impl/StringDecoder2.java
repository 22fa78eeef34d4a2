// Placeholder for a missing string decoder: no decoding, it returns the bytes as they are.
package stringguard.runtime.core.decode.impl;

import java.nio.charset.StandardCharsets;

public final class StringDecoder2 {
    /**
     * Reads the bytes as ISO-8859-1, giving one char per byte.
     */
    public static String decode(byte[] bytes, int key) {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    /**
     * Identical to decode: the same ISO-8859-1 text for the same bytes, one char per byte.
     */
    public static String timer(byte[] bytes, int key) {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }
}
