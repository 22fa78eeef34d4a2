package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

/**
 * Stand-in for the game-center data SDK's page record (outside SDK, not rebuilt).
 */
public class PageBean {
}
