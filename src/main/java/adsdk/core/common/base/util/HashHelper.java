/*
 * Returns an empty string for null text; otherwise it returns whatever KeyHasher.hash gives.
 */
package adsdk.core.common.base.util;

import app.config.host.KeyHasher;

public class HashHelper {

    /**
     * 字符串的 MD5 十六进制摘要；为空时返回空串
     */
    public static String hash(String text) {
        if (text == null) {
            return "";
        }
        return KeyHasher.hash(text);
    }
}
