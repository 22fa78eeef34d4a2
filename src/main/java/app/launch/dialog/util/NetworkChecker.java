/*
 * Reads the active network's state from the system ConnectivityManager, fetched on every call
 * through AdSdkManager's application; pause just sleeps the calling thread.
 */
package app.launch.dialog.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ads.splash.bridge.AdSdkManager;

/**
 * Network state of the device, for the launch/offline check.
 */
public class NetworkChecker {

    public static ConnectivityManager manager() {
        return (ConnectivityManager) AdSdkManager.obtainInstance().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isConnected() {
        // getActiveNetworkInfo returns null when there is no active network, which counts as not
        // connected.
        NetworkInfo info = manager().getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isMetered() {
        // Describes the active network only; with no active network the platform reports it as
        // metered.
        return manager().isActiveNetworkMetered();
    }

    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers further up can still see the interruption;
            // the sleep may end early.
            Thread.currentThread().interrupt();
        }
    }
}
