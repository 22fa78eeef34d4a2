/*
 * Immutable page of event records with their count and a flag marking the final page; the list
 * passed in is stored by reference.
 */
package com.xiaomi.onetrack.scheduler;

import com.xiaomi.onetrack.model.EventRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页待上报的打点地址
 */
public class EventPage {
    public final int count;
    public final List<EventRecord> events;
    public final boolean isLast;

    public EventPage(int count, ArrayList<EventRecord> events, boolean isLast) {
        this.count = count;
        this.events = events;
        this.isLast = isLast;
    }
}
