// Stand-in for an internal of the MiMo ad SDK (not rebuilt): reads a system property ("" when unset).
package com.xiaomi.ad.common.util;

public class l {
    public static String a(String key) {
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
