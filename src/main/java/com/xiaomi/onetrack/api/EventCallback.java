/*
 * Single-method callback that receives each replayed event's name and its data as a string.
 */
package com.xiaomi.onetrack.api;

/**
 * 缓存事件重放回调
 */
public interface EventCallback {
    void onEvent(String eventName, String eventData);
}
