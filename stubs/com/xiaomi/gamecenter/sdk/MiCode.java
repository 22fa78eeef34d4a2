package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for the game-center SDK's result codes (outside SDK, not rebuilt).
 * Only the codes the project's code passes on are here.
 */
public class MiCode {
    public static final int MI_XIAOMI_PAYMENT_SUCCESS = 0;
    public static final int MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE = -1;
    public static final int MI_LOGIN_SUCCESS = 0;
    public static final int MI_EXIT_GAME = 10001;
}
