/*
 * Holds one tracked event's name, category, app id, app key, timestamp, priority and numeric id,
 * with plain getters and setters. Category, app id and app key start as empty strings and priority
 * as 0, while eventName starts as null. isValid accepts a record only when eventName, appId and
 * appKey are all non-empty.
 */
package com.xiaomi.onetrack.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import guard.strings.runtime.codec.impl.StringDecoder;

public class EventRecord {

    private static final String NULL_VALUE = null;
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;
    private String category = "";
    private String eventName;
    private String appId = "";
    private String appKey = "";
    private int id;
    private long timestamp;
    private int priority = 0;

    public String getCategory() {
        return category;
    }

    public int getId() {
        return id;
    }

    public String getEventName() {
        return eventName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * TextUtils.isEmpty treats null and "" the same, so a fresh record with no name set fails.
     * Category, id and timestamp are not checked.
     */
    public boolean isValid() {
        try {
            if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                return true;
            }
        } catch (Exception e) {
            Logger2.log(StringDecoder.decode(new byte[]{},133), StringDecoder.decode(new byte[]{},251) + e.getMessage());
        }
        return false;
    }

    /**
     * Setters accept null, which replaces the empty-string default; isValid then rejects a null
     * appId or appKey.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    public void setEventName(String name) {
        this.eventName = name;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
