package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

/**
 * Stand-in for the game-center SDK's logger (outside SDK, not rebuilt): android.util.Log.
 */
public class Logger {
    public static String DEF_TAG = "GameSdk";

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
