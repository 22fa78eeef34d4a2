package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

/**
 * Stand-in for the game-center SDK's header callback (outside SDK, not rebuilt): refreshes ReportData's
 * event header before DataSDK sends an event.
 */
public class HeaderProvider implements DataSDK.HeaderCallback {
    @Override
    public void refreshHeader() {
        if (ReportData.header != null) {
            ReportData.initHeader();
        }
    }
}
