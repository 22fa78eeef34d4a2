/*
 * Singleton for three channel needs, all reached through AdSdkManager's context or current
 * activity: reading the application's manifest meta-data, posting work to the main thread, and
 * finishing the current screen.
 */
package sdk.channel.service.channel;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import ads.splash.bridge.AdSdkManager;

/**
 * The channel's config values (the application's manifest meta-data) and its
 * main-thread post and exit.
 */
public class PayCodeDecoder {
    private static final PayCodeDecoder INSTANCE = new PayCodeDecoder();
    /**
     * Bound to the main Looper, so post always queues the runnable to run later on the main
     * thread, even when it is called from that thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static PayCodeDecoder getInstance() {
        return INSTANCE;
    }

    /** The meta-data value under the key as text, null when there is none. */
    public String getString(String key) {
        // Any failure, such as a null context or a lookup error, becomes null, so a caller cannot
        // tell a missing key from a failed lookup.
        try {
            Context context = AdSdkManager.getInstance().getContext();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null ? null : data.get(key);
            // String.valueOf turns typed manifest values into text, e.g. an integer meta-data 5
            // becomes "5" and a boolean becomes "true".
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    /** Closes the game's current screen. */
    public void exit() {
        Activity activity = AdSdkManager.getInstance().getCurrentActivity();
        // With no current activity there is nothing to finish, and the call does nothing.
        if (activity != null) {
            activity.finish();
        }
    }
}
