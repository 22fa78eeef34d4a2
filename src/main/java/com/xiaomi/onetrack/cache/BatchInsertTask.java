/*
 * Runnable that passes its list to ConfigCache.saveEntries for the given cache when run, after
 * logging the list if debug logging is on. Creating it does no work, so the save runs on whichever
 * thread calls run.
 */
package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import stringguard.core.runtime.text.decode.StringDecoder;
import stringguard.core.runtime.text.decode.RemoteConfig;

public class BatchInsertTask implements Runnable {
    public final ConfigCache owner;
    public final ArrayList items;

    public BatchInsertTask(ConfigCache configCache, ArrayList items) {
        this.owner = configCache;
        this.items = items;
    }

    @Override
    public void run() {
        if (Logger2.debugEnabled) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 72), RemoteConfig.decode(new byte[]{}, 239) + this.items);
        }
        ConfigCache.saveEntries(this.owner, this.items);
    }
}
