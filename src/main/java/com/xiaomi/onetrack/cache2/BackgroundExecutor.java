/*
 * Runs posted Runnables one at a time on a single HandlerThread that is created lazily on the
 * first post, so callers never wait for the work.
 */
package com.xiaomi.onetrack.cache2;

import android.os.Handler;
import android.os.HandlerThread;

import app.protect.runtime.strings.decoder.StringDecoder;
import app.protect.runtime.strings.decoder.StringDecoder2;

public class BackgroundExecutor {
    private static final String tag = StringDecoder.decode(new byte[]{}, 115);
    private static String threadName = StringDecoder2.decode(new byte[]{}, 248);
    private static Handler handler;

    /**
     * Double-checked under the class lock, so concurrent first posts start only one thread.
     */
    private static void ensureStarted() {
        if (handler == null) {
            synchronized (BackgroundExecutor.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureStarted();
        // Tasks run in posting order on that thread's looper.
        handler.post(runnable);
    }
}
