/*
 * Immutable value object for one event from another app. It holds the event name, the source app
 * id and channel, the version name and code, and a timestamp, all set once in the constructor.
 */
package com.xiaomi.onetrack.api;

/**
 * 自定义事件（来自其他应用的事件）
 */
public class CustomEvent {
    private final String eventName;
    private final String appId;
    private final String channel;
    private final String appVersionName;
    /**
     * The version code is kept as a String, as the caller supplied it, rather than as a number.
     */
    private final String appVersionCode;
    /**
     * The timestamp is a long supplied by the caller; no unit is imposed by this class.
     */
    private final long timestamp;

    public CustomEvent(String eventName, String appId, String channel, String appVersionName, String appVersionCode, long timestamp) {
        this.eventName = eventName;
        this.appId = appId;
        this.channel = channel;
        this.appVersionName = appVersionName;
        this.appVersionCode = appVersionCode;
        this.timestamp = timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
