/*
 * Reads a property through the hidden SystemProperties.get(key, "") by reflection, so any failure
 * to find or call it ends in the catch and gives "".
 */
package com.config;

/** Reads a system property ("" when it is unset or cannot be read). */
public class PropertyReader {

    public static String read(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object value = properties.getMethod("get", String.class, String.class).invoke(null, key, "");
            return value == null ? "" : (String) value;
        } catch (Exception e) {
            return "";
        }
    }
}
