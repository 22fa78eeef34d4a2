package com.xiaomi.gamecenter.sdk.robust;

/**
 * Stand-in for the game-center SDK's hot-patch hook type (outside SDK, not rebuilt). No patch is ever installed.
 */
public interface ChangeQuickRedirect {
}
