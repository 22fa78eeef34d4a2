/*
 * Runs posted tasks one after another on a single background HandlerThread, which is created on
 * first use and shared by every caller.
 */
package com.xiaomi.onetrack.worker;

import android.os.Handler;
import android.os.HandlerThread;

import guard.strings.runtime.codec.impl.StringDecoder;
import guard.strings.runtime.codec.impl.StringDecryptor;

public class BackgroundHandler {

    private static final String logTag = StringDecryptor.decode(new byte[]{},131);
    private static Handler handler = null;

    private static String threadName = StringDecoder.decode(new byte[]{},99);

    private static void ensureHandler() {
        // Double-checked creation: the lock is taken only while handler is null, and the inner
        // check stops two racing callers from each starting a thread.
        if (handler == null) {
            synchronized (BackgroundHandler.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    // The looper is read after start(); HandlerThread.getLooper waits until the
                    // thread's looper is ready.
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        // Tasks run in posting order on that one thread, so a slow task delays every later one.
        handler.post(runnable);
    }
}
