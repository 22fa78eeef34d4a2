/*
 * Builds one string from values in a caller-supplied parameter map plus the current time, then
 * writes it back into that same map, so the caller sees the result through its own map without any
 * return value.
 */
package app.config.ini;

import app.common.text.codec.strings.PrimaryStringDecoder;
import app.common.text.codec.strings.SecondaryStringDecoder;
import com.app.device.DeviceInfo;

import java.util.HashMap;

public class SignatureBuilder {
    // Joins decoded separators with values looked up in the map and the formatted current time, and puts the result into the map.
    public static void buildSignedQuery(HashMap paramMap) {
        // The order is fixed: six map lookups, each preceded by a decoded separator, then the time
        // formatted with a decoded pattern last; reordering changes the output.
        final String s = PrimaryStringDecoder.decode(new byte[]{}, 245)
                + DeviceInfo.getMapValue(paramMap, PrimaryStringDecoder.decode(new byte[]{}, 13))
                + SecondaryStringDecoder.decode(new byte[]{}, 23)
                + DeviceInfo.getMapValue(paramMap, PrimaryStringDecoder.decode(new byte[]{}, 177))
                + PrimaryStringDecoder.decode(new byte[]{}, 164)
                + DeviceInfo.getMapValue(paramMap, PrimaryStringDecoder.decode(new byte[]{}, 157))
                + SecondaryStringDecoder.decode(new byte[]{}, 199)
                + DeviceInfo.getMapValue(paramMap, PrimaryStringDecoder.decode(new byte[]{}, 202))
                + PrimaryStringDecoder.decode(new byte[]{}, 133)
                + DeviceInfo.getMapValue(paramMap, PrimaryStringDecoder.decode(new byte[]{}, 228))
                + PrimaryStringDecoder.decode(new byte[]{}, 205)
                + DeviceInfo.getMapValue(paramMap, PrimaryStringDecoder.decode(new byte[]{}, 137))
                + SecondaryStringDecoder.decode(new byte[]{}, 127)
                + DeviceInfo.formatDate(System.currentTimeMillis(),
                        SecondaryStringDecoder.decode(new byte[]{}, 207));
        // Replaces any earlier entry under this key, so repeated calls keep only the latest
        // string.
        paramMap.put(PrimaryStringDecoder.decode(new byte[]{}, 1), s);
    }

    /**
     * The empty body means a call only ensures the class is loaded and initialized.
     */
    public static void warmUp() {
    }
}
