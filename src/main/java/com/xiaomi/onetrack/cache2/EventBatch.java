/*
 * Immutable result of one database read: the events as a JSON array, their count, their row ids,
 * and whether this is the final batch.
 */
package com.xiaomi.onetrack.cache2;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * 一次从数据库读出的待上报事件
 */
public class EventBatch {
    public final JSONArray events;
    public final int count;
    public final ArrayList<Long> ids;
    public final boolean isLast;

    public EventBatch(JSONArray events, int count, ArrayList<Long> ids, boolean isLast) {
        this.events = events;
        this.count = count;
        this.ids = ids;
        this.isLast = isLast;
    }
}
