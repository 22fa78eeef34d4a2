// Placeholder for a missing string decoder: no decoding, it returns the bytes as they are.
package app.core.internal.strings;

import java.nio.charset.StandardCharsets;

public final class StringDecoder {
    /**
     * Reads bytes as ISO-8859-1, which maps every byte to exactly one char, so nothing is dropped
     * or replaced; key is ignored.
     */
    public static String decrypt(byte[] bytes, int key) {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }
}
