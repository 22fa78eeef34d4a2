package com.xiaomi.gamecenter.sdk;

/** Stand-in for the game-center SDK's exit listener (outside SDK; the name is the SDK's). */
public interface OnExitListner {
    void onExit(int code);
}
