/*
 * Runs a Runnable at once when called on the main looper's thread, and otherwise hands it to
 * MainThreadRunner.post.
 */
package app.config.host;

import android.os.Looper;

public class MainThread {
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MainThreadRunner.post(runnable);
        }
    }
}
