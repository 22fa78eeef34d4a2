/*
 * Runnable whose refresh is guarded by the running flag of the handler it was given.
 */
package com.xiaomi.onetrack.cache2;

import com.xiaomi.onetrack.cache.RemoteConfigManager;

/**
 * 上报线程启动时按需刷新 SDK 云配置，同一时间只运行一次
 */
public class StartTask implements Runnable {
    public final RetryScheduleHandler handler;

    public StartTask(RetryScheduleHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // compareAndSet lets only one caller flip the flag from false to true; a second run while
        // the first is still refreshing returns at once.
        if (!RetryScheduleHandler.getRunning(handler).compareAndSet(false, true)) {
            return;
        }
        try {
            RemoteConfigManager.refreshIfNeeded();
        } finally {
            // Clearing the flag in finally resets it even when the refresh throws; otherwise no
            // later run could start.
            RetryScheduleHandler.getRunning(handler).set(false);
        }
    }
}
