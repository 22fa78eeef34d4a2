/*
 * Forces a re-fetch of one config key. It first drops the key's entry from CloudConfigManager's
 * flag map, then passes a one-element list to sendAll.
 */
package com.xiaomi.onetrack.cache;

import java.util.ArrayList;

/**
 * 服务端有新版本配置时重新拉取该 key
 */
public class ResponseTask implements Runnable {
    public final CloudConfigManager.ConfigHandler handler;
    public final String key;

    public ResponseTask(CloudConfigManager.ConfigHandler handler, String key) {
        this.handler = handler;
        this.key = key;
    }

    @Override
    public void run() {
        CloudConfigManager.getFlagMap().remove(key);
        ArrayList<String> keys = new ArrayList<>();
        keys.add(key);
        CloudConfigManager.sendAll(keys);
    }
}
