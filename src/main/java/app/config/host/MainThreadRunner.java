/*
 * Lazily creates one Handler bound to the main looper and shares it across callers. Tasks posted
 * from any thread therefore run on the UI thread, in the order they were posted.
 */
package app.config.host;

import android.os.Handler;
import android.os.Looper;

/** Runs tasks on the main looper. */
public final class MainThreadRunner {

    /**
     * volatile lets the double-checked lock publish the handler, so no thread sees a half-built
     * instance.
     */
    private static volatile Handler handler;

    private MainThreadRunner() {
    }

    public static Handler get() {
        if (handler == null) {
            synchronized (MainThreadRunner.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }

    public static void post(Runnable runnable) {
        get().post(runnable);
    }

    /**
     * This overload and postDelayed behave the same; both delay the task by delayMillis.
     */
    public static void post(Runnable runnable, long delayMillis) {
        get().postDelayed(runnable, delayMillis);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        get().postDelayed(runnable, delayMillis);
    }
}
