package adsdk.core.common.base.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class HashHelper {

    /**
     * 字符串的 MD5 十六进制摘要；为空时返回空串
     */
    public static String hash(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
