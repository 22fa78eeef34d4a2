package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import java.util.List;

/**
 * Stand-in for the game-center SDK's back event task (outside SDK, not rebuilt): hands the event to DataSDK.
 */
public class BackDataTask implements Runnable {
    private final EventBean event;

    public BackDataTask(String actId, String targetPage, String refPage, String actName, String actSource,
                        String actInfo, String ex, List<ItemBean> items) {
        event = new EventBean(EventBean.TYPE_BACK, actId, targetPage, refPage, actName, actSource, actInfo, ex, items);
    }

    @Override
    public void run() {
        DataSDK.report(event);
    }
}
