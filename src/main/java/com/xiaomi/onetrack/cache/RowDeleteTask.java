/*
 * Runnable that deletes rows from the cache's database through ConfigCache.getDbHelper, binding
 * its key as the single where-clause argument. Any exception is caught and printed rather than
 * rethrown, so a failed delete does not propagate to the running thread.
 */
package com.xiaomi.onetrack.cache;

import stringguard.core.runtime.text.decode.StringDecoder;
import stringguard.core.runtime.text.decode.RemoteConfig;

public class RowDeleteTask implements Runnable {
    public final ConfigCache owner;
    public final String key;

    public RowDeleteTask(ConfigCache configCache, String key) {
        this.owner = configCache;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            ConfigCache.getDbHelper(this.owner).getWritableDatabase().delete(RemoteConfig.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 221), new String[]{this.key});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
