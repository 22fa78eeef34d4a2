/*
 * Keeps one static, publicly writable string shared by every caller in the process.
 */
package app.config.host;

// Prefix of the second meta-data key that RemoteConfig tries for each server URL.
public class TaskCallback {
    public static String baseUrl = "";
}
