// Placeholder for a missing string decoder: no decoding, it returns the bytes as they are.
package app.common.text.codec.impl;

import java.nio.charset.StandardCharsets;

public final class TextDecoder {
    /**
     * Each byte becomes the char with the same value, 0 to 255, giving one char per byte.
     */
    public static String decode(byte[] bytes, int key) {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }
}
