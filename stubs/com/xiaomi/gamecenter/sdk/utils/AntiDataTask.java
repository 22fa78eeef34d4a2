package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

/**
 * Stand-in for the game-center SDK's anti-addiction event task (outside SDK, not rebuilt): hands the event to DataSDK.
 */
public class AntiDataTask implements Runnable {
    private final EventBean event;

    public AntiDataTask(long antiTime, String actId, String anti) {
        event = new EventBean(EventBean.TYPE_ANTI, actId, null, null, null, null, anti, String.valueOf(antiTime), null);
    }

    @Override
    public void run() {
        DataSDK.report(event);
    }
}
