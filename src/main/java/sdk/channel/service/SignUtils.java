/*
 * Static helpers for request parameters. sign joins the entries in key order as key=value pairs
 * separated by '&' and hashes that string with KeyHasher. encode writes the map as JSON and
 * encrypts it.
 */
package sdk.channel.service;

import android.util.Base64;

import org.json.JSONObject;

import app.config.host.KeyHasher;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Signs (MD5 of the sorted key=value pairs) and encrypts (AES with a key derived from the channel key) request parameters. */
public class SignUtils {

    public static String sign(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        // The TreeMap sorts the keys so the signature does not depend on map order, e.g. {b=2,
        // a=1} becomes "a=1&b=2". A null key makes the TreeMap throw, and a null value is appended
        // as "null".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return KeyHasher.hash(builder.toString());
    }

    public static String encode(Map<String, String> params, String key) throws Exception {
        // SHA-256 of the key's UTF-8 bytes gives 32 bytes, of which only the first 16 are used,
        // giving AES-128. A null key is hashed as the empty string.
        byte[] secret = MessageDigest.getInstance("SHA-256").digest((key == null ? "" : key).getBytes("UTF-8"));
        // ECB mode with PKCS5 padding, so the same parameters and key always give the same output,
        // padded to a multiple of 16 bytes.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret, 0, 16, "AES"));
        byte[] data = cipher.doFinal(new JSONObject(params).toString().getBytes("UTF-8"));
        // NO_WRAP keeps the standard Base64 alphabet and adds no line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
