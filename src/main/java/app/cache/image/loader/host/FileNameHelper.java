/*
 * Names an image's cache file by KeyHasher's 32-character lowercase hex MD5 digest of its URL.
 */
package app.cache.image.loader.host;

import app.config.host.KeyHasher;

// A safe cache file name for an image URL: the hex digest of the URL.
public class FileNameHelper {
    public static String toFileName(String url) {
        return KeyHasher.hash(url);
    }
}
