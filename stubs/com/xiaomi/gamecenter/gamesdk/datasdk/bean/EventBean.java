package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import java.util.List;

/**
 * Stand-in for the game-center data SDK's event record (outside SDK, not rebuilt).
 */
public class EventBean {
    public static final int TYPE_CLICK = 1;
    public static final int TYPE_VIEW = 2;
    public static final int TYPE_BACK = 3;
    public static final int TYPE_ANTI = 4;

    public final int type;
    public final String actId, targetPage, refPage, actName, actSource, actInfo, ex;
    public final List<ItemBean> items;
    public String traceId;
    public HBean header;

    public EventBean(int type, String actId, String targetPage, String refPage, String actName, String actSource,
                     String actInfo, String ex, List<ItemBean> items) {
        this.type = type;
        this.actId = actId;
        this.targetPage = targetPage;
        this.refPage = refPage;
        this.actName = actName;
        this.actSource = actSource;
        this.actInfo = actInfo;
        this.ex = ex;
        this.items = items;
    }
}
