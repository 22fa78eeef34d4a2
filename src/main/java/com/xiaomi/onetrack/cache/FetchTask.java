/*
 * Runnable whose constructor picks the work. The no-argument form refreshes SDK config through
 * RemoteConfigManager, and the key form refreshes only that key through CloudConfigManager.
 */
package com.xiaomi.onetrack.cache;

/**
 * 拉取云配置：带 key 时拉取该事件的配置，否则按需刷新 SDK 配置
 */
public class FetchTask implements Runnable {
    public final String key;

    public FetchTask() {
        this.key = null;
    }

    public FetchTask(String key) {
        this.key = key;
    }

    @Override
    public void run() {
        if (key == null) {
            RemoteConfigManager.refreshIfNeeded();
        } else {
            CloudConfigManager.refreshKey(key);
        }
    }
}
