package com.xiaomi.gamecenter.sdk;

/** Stand-in for the game-center SDK's pay listener (outside SDK). */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
