/*
 * Runnable that calls the static ReceiverRegistry.register with the stored context on whichever
 * thread executes it.
 */
package com.xiaomi.onetrack.app;

import android.content.Context;

/**
 * 在后台注册广播接收器
 */
public class RegisterTask implements Runnable {
    public final ReceiverRegistry registry;
    public final Context context;

    public RegisterTask(ReceiverRegistry registry, Context context) {
        this.registry = registry;
        this.context = context;
    }

    @Override
    public void run() {
        ReceiverRegistry.register(context);
    }
}
