/*
 * Runnable carrying an event name and its JSON text, which EventFileStore.save writes on whatever
 * thread runs it.
 */
package com.xiaomi.onetrack.cache2;

/**
 * 在后台把事件写入缓存文件
 */
public class SaveEventTask implements Runnable {
    public final String eventName;
    public final String eventJson;

    public SaveEventTask(String eventName, String eventJson) {
        this.eventName = eventName;
        this.eventJson = eventJson;
    }

    @Override
    public void run() {
        EventFileStore.save(eventName, eventJson);
    }
}
