/*
 * Base64.decode with DEFAULT flags ignores line breaks and throws IllegalArgumentException on
 * malformed input.
 */
package app.remote.common.util;

import android.util.Base64;

/**
 * The encoding of the channel config files: Base64 text.
 */
public class ConfigDecoder {

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
