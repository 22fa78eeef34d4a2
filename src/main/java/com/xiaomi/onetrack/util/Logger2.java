/*
 * Static logging wrapper over android.util.Log. Debug, verbose and info output is written only
 * while debugEnabled is true, whereas warnings and errors are always written. The short aliases d,
 * v, i, w and e, along with log and logError, forward to the full-named methods.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/**
 * 打点SDK的日志工具，基于 android.util.Log；调试级别的输出受开关控制
 */
public class Logger2 {
    /**
     * Gates debug and info output; it starts false, so nothing below warning level is printed
     * until a caller sets it.
     */
    public static boolean debugEnabled = false;
    public static boolean debug = false;
    public static boolean debugMode = false;
    public static boolean DEBUG = false;

    /**
     * Returns the tag unchanged; tag and the one-argument warn behave the same, and the
     * one-argument warn writes nothing.
     */
    public static String createTag(String tag) {
        return tag;
    }

    public static String tag(String tag) {
        return createTag(tag);
    }

    public static String warn(String tag) {
        return createTag(tag);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable tr) {
        debug(tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (debugEnabled) {
            Log.d(tag, msg, tr);
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void v(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * i forwards to info, so its output is also dropped while debugEnabled is false.
     */
    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        warn(tag, msg, tr);
    }

    /**
     * Unconditional: warnings are written whatever debugEnabled holds.
     */
    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
