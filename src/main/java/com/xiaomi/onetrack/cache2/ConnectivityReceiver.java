/*
 * Broadcast receiver that does no work on the calling thread: every broadcast, whatever its
 * action, queues a ConfigCheckTask on the shared single-thread TaskExecutor.
 */
package com.xiaomi.onetrack.cache2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.TaskExecutor;

/**
 * 网络变化时检查并恢复上报
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    public final RetryScheduleHandler retryHandler;

    public ConnectivityReceiver(RetryScheduleHandler retryHandler) {
        this.retryHandler = retryHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TaskExecutor.execute(new ConfigCheckTask(this));
    }
}
