/*
 * Background loop that waits for a stored stop flag and then ends, showing a toast first if the
 * device is offline at that moment. It runs on its own thread, started by
 * RemoteConfig.startPolling, and hands the toast to the main thread because it cannot touch UI
 * itself.
 */
package app.launch.dialog;

import android.app.Activity;

import ads.crypto.codec.util.text.StringDecoder;
import ads.crypto.codec.util.text.StringDecoder2;
import app.config.host.MainThreadRunner;
import app.config.host.KvStore;
import app.config.host.LogUtils;
import app.launch.dialog.util.NetworkChecker;

/**
 * The RemoteConfig argument is not kept; only the activity is held, for the toast.
 */
public class PollingTask implements Runnable {
    public final Activity activity;

    public PollingTask(RemoteConfig remoteConfig, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stays 1 while the loop should go on; set to 0 once the stop flag is seen.
        int polling = 1;
        // checks once a second until the flag is set
        while (true) {
            boolean stop = KvStore.getBoolean(RemoteConfig.pollStopKey, false);
            boolean offline;
            // Offline means neither connected nor metered; either one alone counts as online.
            if (!NetworkChecker.isConnected() && !NetworkChecker.isMetered()) {
                offline = true;
            } else {
                offline = false;
            }
            LogUtils.warn(StringDecoder2.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 7) + stop + StringDecoder.decode(new byte[]{}, 223) + offline);
            // With the flag false the loop keeps polling whatever the network state, so it ends
            // only after some other code writes the flag.
            if (stop && offline) {
                // Posted rather than run inline, since this code is on a worker thread.
                MainThreadRunner.get().post(new ToastRunnable(this));
                polling = 0;
            } else if (stop && !offline) {
                polling = 0;
            }
            if (polling == 0) {
                return;
            }
            // Sleeps one second between reads of the flag.
            NetworkChecker.pause(1000);
        }
    }
}
