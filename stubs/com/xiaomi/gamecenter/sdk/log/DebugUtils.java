package com.xiaomi.gamecenter.sdk.log;

/**
 * Stand-in for the game-center SDK's debug switch (outside SDK, not rebuilt): off.
 */
public class DebugUtils {
    public static boolean isDebug() {
        return false;
    }
}
