/*
 * Shows a modal alert titled with the given config id whose message is the device debug info and
 * the decoder's cache, joined by a newline; OK only dismisses it.
 */
package app.debug;

import android.app.Activity;
import android.app.AlertDialog;

import com.app.device.DeviceInfo;

import ads.splash.bridge.AdSdkManager;
import app.remote.config.StringDecoder;

/**
 * Debug screen of the boot view: the config id, the device's debug info and the loaded UI config.
 */
public class DebugPanel {

    public static void open(String configId) {
        // An AlertDialog needs an Activity context rather than the application, so the last
        // activity AdSdkManager recorded is used.
        Activity activity = AdSdkManager.obtainInstance().getLastActivity();
        new AlertDialog.Builder(activity)
                .setTitle(configId)
                .setMessage(DeviceInfo.getDebugInfo() + "\n" + StringDecoder.getInstance().getCache())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
