package com.xiaomi.gamecenter.gamesdk.datasdk.datasdk;

import android.app.Application;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game-center data SDK (outside SDK, not rebuilt). No network: each reported event gets the
 * current trace id and header and is kept in {@link #events}.
 */
public class DataSDK {
    public interface HeaderCallback {
        void refreshHeader();
    }

    public static final List<EventBean> events = new CopyOnWriteArrayList<>();
    private static HeaderCallback headerCallback;
    private static HBean header;
    private static String traceId;
    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void initHeader(HeaderCallback callback) {
        headerCallback = callback;
    }

    public static void initDataSDK(Application app, HBean hBean) {
        header = hBean;
    }

    public static void updataTraceId() {
        traceId = UUID.randomUUID().toString();
    }

    public static HBean getHeader() {
        return header;
    }

    public static void report(EventBean event) {
        if (headerCallback != null) {
            headerCallback.refreshHeader();
        }
        event.traceId = traceId;
        event.header = header;
        events.add(event);
    }
}
