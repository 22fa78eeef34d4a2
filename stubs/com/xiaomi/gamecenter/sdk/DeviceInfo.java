package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for the game-center SDK's device facts (outside SDK, not rebuilt). The SDK fills them at its own
 * start, which is not here, so they stay unset.
 */
public class DeviceInfo {
    public static String network;
    public static String imeiMd5;
    public static String imeiSha1;
    public static String imeiSha2;
    public static String userAgent;
    public static String oaid;
}
