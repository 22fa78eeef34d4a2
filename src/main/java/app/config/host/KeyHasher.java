/*
 * Hashes a key's UTF-8 bytes with MD5 and hex-encodes them. The result is always 32 lowercase
 * characters.
 */
package app.config.host;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// MD5 hex digest of a key (asset paths of the text tables, cache file names).
public class KeyHasher {
    public static String hash(String key) {
        try {
            return ResultListener.encodeHex(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is wrapped as an unchecked error
            // rather than declared.
            throw new IllegalStateException(e);
        }
    }
}
