/*
 * One shared Handler bound to the main Looper, created when the class loads. Runnables posted to
 * it run on the main thread.
 */
package gamesdk.core.common.support.thread;

import android.os.Handler;
import android.os.Looper;

/** The main thread's handler. */
public class UiThread {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return HANDLER;
    }
}
