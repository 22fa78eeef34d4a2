/*
 * Runs posted tasks on its own lazily started HandlerThread, using the same pattern as
 * BackgroundExecutor but with a separate thread and handler. It also writes the calling thread's
 * id to logcat on every post and on first start.
 */
package com.xiaomi.onetrack.cache2;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.protect.runtime.strings.decoder.StringDecoder;
import app.protect.runtime.strings.decoder.StringDecoder2;

/**
 * 在单独的HandlerThread上执行任务
 */
public class LoggingExecutor {

    private static final String tag = StringDecoder.decode(new byte[]{}, 14);
    private static String threadName = StringDecoder.decode(new byte[]{}, 171);
    private static Handler handler;

    /**
     * 确保启动
     */
    public static void ensureStarted() {
        // Double-checked under the class lock, so only the first caller creates the thread; the id
        // logged is that caller's thread, not the worker's.
        if (handler == null) {
            synchronized (LoggingExecutor.class) {
                if (handler == null) {
                    Log.d(StringDecoder2.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 174) + Thread.currentThread().getId());
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        Log.d(StringDecoder.decode(new byte[]{}, 0), StringDecoder2.decode(new byte[]{}, 103) + Thread.currentThread().getId());
        ensureStarted();
        // ensureStarted has just run, so handler is set before this first use.
        handler.post(runnable);
    }
}
