package app.launch.dialog;

import android.app.Activity;

import ads.crypto.codec.util.text.StringDecoder;
import ads.crypto.codec.util.text.StringDecoder2;
import app.config.host.MainThreadRunner;
import app.config.host.KvStore;
import app.config.host.LogUtils;
import app.launch.dialog.util.NetworkChecker;

public class PollingTask implements Runnable {
    public final Activity activity;

    public PollingTask(RemoteConfig adView, Activity activity2) {
        this.activity = activity2;
    }

    @Override
    public void run() {
        int i = 1;
        // checks once a second until the flag is set
        while (true) {
            boolean z4 = KvStore.getBoolean(RemoteConfig.adShowing, false);
            boolean z;
            if (!NetworkChecker.isConnected() && !NetworkChecker.isMetered()) {
                z = true;
            } else {
                z = false;
            }
            LogUtils.warn(StringDecoder2.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 7) + z4 + StringDecoder.decode(new byte[]{}, 223) + z);
            if (z4 && z) {
                MainThreadRunner.get().post(new ToastRunnable(this));
                i = 0;
            } else if (z4 && !z) {
                i = 0;
            }
            if (i == 0) {
                return;
            }
            NetworkChecker.pause(1000);
        }
    }
}
