// Placeholder for a missing string decoder: no decoding, it returns the bytes as they are.
package u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070;

import java.nio.charset.StandardCharsets;

public final class u8975u77d8u77d8u8070u8070 {
    /**
     * Each byte becomes one char through ISO-8859-1, e.g. 0x41 0x42 give "AB", so the text is as
     * long as the array.
     */
    public static String 襵矘矘聰聰(byte[] bytes, int key) {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }
}
