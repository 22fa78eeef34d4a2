/*
 * Lazily created singleton that initializes the mediation ad SDK once per process and reports
 * completion through InitCallback on the UI thread. init reads the app label from the host
 * application and builds the SDK config with debug mode chosen by a stored device flag. It then
 * logs a config value fetched through a tracking action and starts SDK init. The listener sets
 * initialized and counter, which isInitialized and later init calls read. A repeated init after
 * success answers the callback at once without touching the SDK again.
 */
package ad.banner.loader;

import android.content.Context;
import android.content.pm.PackageManager;

import com.app.device.DeviceInfo;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import ads.splash.bridge.AdSdkManager;
import app.config.host.LogUtils;
import app.config.host.MainThread;
import ad.text.codec.string.decoder.StringDecoder;
import ad.text.codec.string.decoder.TextDecoder;

public class ActivityTracker {
    public static ActivityTracker instance;
    public String appName = StringDecoder.decode(new byte[]{}, 31);
    public boolean initialized = false;
    // Only the first SDK init result is delivered to the callback
    public int counter = 0;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public void init(String appId, final InitCallback callback) {
        // Once a success has been recorded, the callback runs at once on the caller's thread
        // instead of through runOnUiThread, and the SDK is not initialized a second time.
        if (this.initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            LogUtils.warn(StringDecoder.decode(new byte[]{}, 208), this.appName + StringDecoder.decode(new byte[]{}, 97));
            return;
        }
        String appLabel = getAppLabel();
        // Debug mode in the SDK is on only when the stored device int equals 1; any other value
        // builds a non-debug config.
        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder().setDebug(DeviceInfo.getStoredInt() == 1).build();
        // The tracking action only feeds a log line, and both try blocks swallow exceptions, so a
        // failure while building the action or logging never stops the SDK init below.
        try {
            BaseAction action = new BaseAction.Builder(AdSdkManager.obtainInstance().getApplication()).action(StringDecoder.decode(new byte[]{}, 105)).tagId("").triggerId("").build();
            String configContent = action.mContent.optString(TextDecoder.decode(new byte[]{}, 201));
            try {
                LogUtils.warn(StringDecoder.decode(new byte[]{}, 202), this.appName + StringDecoder.decode(new byte[]{}, 66) + configContent);
            } catch (Exception ignored) {
            }
        } catch (Exception ignored) {
        }
        MiMoNewSdk.init(AdSdkManager.obtainInstance().getApplication(), appId, appLabel, config, new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                LogUtils.warn(StringDecoder.decode(new byte[]{}, 143), ActivityTracker.this.appName + StringDecoder.decode(new byte[]{}, 79));
                // The counter check lets only the first success set initialized and schedule the
                // callback; a second onSuccess from the SDK finds counter at 1 and only logs.
                if (ActivityTracker.this.counter == 0) {
                    ActivityTracker.this.counter++;
                    ActivityTracker.this.initialized = true;
                    MainThread.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.warn(StringDecoder.decode(new byte[]{}, 105), ActivityTracker.this.appName + TextDecoder.decode(new byte[]{}, 32) + errorCode);
                // counter is not incremented on this path, so a failure does not stop a later
                // onSuccess from being delivered.
                if (ActivityTracker.this.counter == 0) {
                    ActivityTracker.this.initialized = false;
                    MainThread.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }
        });
    }

    public String getAppLabel() {
        try {
            Context application = AdSdkManager.obtainInstance().getApplication();
            PackageManager packageManager = application.getPackageManager();
            // Looks up this package's own ApplicationInfo with no flags; if the package manager
            // cannot find it, an empty label is passed to the SDK instead.
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(application.getPackageName(), 0)).toString();
        } catch (PackageManager.NameNotFoundException ignored) {
            return "";
        }
    }

    /**
     * True only after a recorded successful SDK init; it stays false before init is called and
     * while init is still pending.
     */
    public boolean isInitialized() {
        return this.initialized;
    }

    public interface InitCallback {
        void onSuccess();
    }
}
