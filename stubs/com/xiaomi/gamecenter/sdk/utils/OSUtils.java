package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

/**
 * Stand-in for the game-center SDK's ROM detection (outside SDK, not rebuilt): the platform's own build values.
 */
public class OSUtils {
    public enum ROM {
        Other;

        public int getBaseVersion() {
            return Build.VERSION.SDK_INT;
        }

        public String getVersion() {
            return Build.VERSION.INCREMENTAL;
        }
    }

    public static ROM getRom() {
        return ROM.Other;
    }
}
