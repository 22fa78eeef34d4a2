/*
 * Decides, once the ad SDK is ready, whether to show fallback UI while the device is offline. load
 * registers a ConfigResultListener; after a remote-configured delay it calls checkRemote, which
 * acts only when there is no connection and a remote switch is on. On startup it routes once to an
 * activity chosen by device brand, or starts a polling thread; otherwise it shows a centred dialog
 * sized from the screen. The singleton holds the scheduled and routed flags and a per-class cache
 * of dialog widths.
 */
package app.launch.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.lorsano.AdConfigHelper;
import com.app.device.DeviceInfo;
import com.ui.dialog.ExitDialogActivity;
import com.entry.MainActivity;
import com.fy.wdxd.mi.R;
import com.privacy.PrivacyActivity;
import com.talmetec.EventReporter;

import java.util.HashMap;
import java.util.Map;

import ads.crypto.codec.util.text.StringDecoder;
import ads.crypto.codec.util.text.StringDecoder2;
import app.notice.common.task.DensityHelper.Dimens;
import app.config.host.LogUtils;
import app.config.host.PreferenceStore;
import ads.splash.bridge.AdSdkManager;
import app.launch.dialog.util.NetworkChecker;
import app.launch.dialog.widget.AppDialog;

public class RemoteConfig {
    public static RemoteConfig instance = new RemoteConfig();

    /**
     * Set by ConfigResultListener so only one delayed check is posted.
     */
    public boolean checkScheduled;
    /**
     * Set on the first pass through openByChannel that has a brand and an activity, making later
     * calls do nothing.
     */
    public boolean routed = false;
    public AppDialog dialog;
    public static String pollStopKey = StringDecoder.decode(new byte[]{}, 19);
    /**
     * Smallest width computed so far for each dialog class name.
     */
    public Map<String, Integer> widthByKey = new HashMap<>();

    static {
        StringDecoder.decode(new byte[]{}, 99);
    }

    /**
     * Width is the screen's shorter side times ratio, capped, then never larger than an earlier
     * result for the same key. Example: a 1080x2340 screen with ratio 0.8 gives 864; if 750 dp
     * converts to 800 px, 864 exceeds it and the width becomes 800 * 0.8 = 640.
     */
    public final int computeWidth(String key, float ratio) {
        Activity activity = AdSdkManager.obtainInstance().getLastActivity();
        int shortSide = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // the width follows the shorter side of the screen
        if (height < shortSide) {
            shortSide = height;
        }
        int width = (int) (shortSide * ratio);
        int maxWidth = Dimens.toPx(activity, 750.0f);
        if (width > maxWidth) {
            // The cap is scaled by the ratio again instead of being used as is.
            width = (int) (maxWidth * ratio);
        }
        Integer stored = this.widthByKey.get(key);
        // A missing or zero entry is treated as no record, so the new width is stored as is.
        if (stored == null || stored == 0) {
            this.widthByKey.put(key, width);
            return width;
        }
        // Keeping the minimum means the width can shrink across calls, say after a rotation, but
        // never grow back: stored 864 with a new 640 returns 640 and keeps 640.
        int min = Math.min(stored, width);
        this.widthByKey.put(key, min);
        return min;
    }

    /**
     * Nothing is registered when the stored skip flag is true; a false or missing flag adds a new
     * listener on each call.
     */
    public void load(boolean startup) {
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 124));
        boolean skipCheck = PreferenceStore.getBoolean(StringDecoder2.decode(new byte[]{}, 157), StringDecoder2.decode(new byte[]{}, 152), false);
        LogUtils.info(StringDecoder.decode(new byte[]{}, 43), StringDecoder2.decode(new byte[]{}, 28) + skipCheck);
        if (!skipCheck) {
            AdSdkManager.obtainInstance().addListener(new ConfigResultListener(this, startup));
        }
    }

    /**
     * Invoked by RetryRunnable after the timeout, with the startup flag of the listener that
     * scheduled it.
     */
    public void checkRemote(boolean startup) {
        String value = AdConfigHelper.readValue(StringDecoder.decode(new byte[]{}, 40));
        boolean isConnected = NetworkChecker.isConnected();
        // The switch is on only when the remote value is non-empty and equals one decoded
        // constant.
        boolean switchOn = !TextUtils.isEmpty(value) && value.equals(StringDecoder2.decode(new byte[]{}, 130));
        LogUtils.info(StringDecoder.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 13) + isConnected + StringDecoder.decode(new byte[]{}, 156) + switchOn + StringDecoder2.decode(new byte[]{}, 48) + startup);
        // Anything is done only while offline with the switch on.
        if (isConnected || !switchOn) {
            return;
        }
        if (startup) {
            openByChannel();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            showLaunchDialog();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showLaunchDialog() {
        final Activity activity = AdSdkManager.obtainInstance().getLastActivity();
        // Skips the dialog when there is no live activity to attach it to.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        this.dialog = new AppDialog(activity, R.style.n21);
        // The dialog must be showing before createParams, since applyWidth leaves the width alone
        // for a dialog that is not showing.
        this.dialog.show();
        EventReporter.report(StringDecoder.decode(new byte[]{}, 83));
        // Width comes from createParams at 80% of the short side; gravity and wrap-content height
        // are then set on the window.
        WindowManager.LayoutParams params = createParams();
        Window window = this.dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Returns null only when no dialog was created; otherwise it sizes the dialog's window and
     * writes the attributes back.
     */
    public WindowManager.LayoutParams createParams() {
        if (this.dialog == null) {
            return null;
        }
        WindowManager.LayoutParams params = applyWidth(this.dialog, 0.8f);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.dialog.getWindow().setAttributes(params);
        return params;
    }

    public final WindowManager.LayoutParams applyWidth(Dialog dialog, float ratio) {
        // A dialog that is not showing gets its current attributes back with no width change; a
        // null dialog gives null.
        if (dialog == null || !dialog.isShowing()) {
            return dialog != null ? dialog.getWindow().getAttributes() : null;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return null;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The class name is the cache key, so every AppDialog shares one remembered width.
        attributes.width = computeWidth(dialog.getClass().getName(), ratio);
        window.setAttributes(attributes);
        return attributes;
    }

    /**
     * Timeout in ms for the delayed check, from remote config; an empty or unparseable value gives
     * 20000.
     */
    public final int readTimeout() {
        String value = AdConfigHelper.readValue(StringDecoder2.decode(new byte[]{}, 34));
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (Exception unused) {
                return 20000;
            }
        } else {
            return 20000;
        }
    }

    /**
     * Each call starts a new thread; without an activity nothing is started.
     */
    public final void startPolling() {
        Activity activity = AdSdkManager.obtainInstance().getLastActivity();
        if (activity == null) {
            return;
        }
        new Thread(new PollingTask(this, activity)).start();
    }

    /**
     * Routes the user once, at startup and offline, to a screen picked by device brand, then
     * records a stored flag.
     */
    public void openByChannel() {
        String brand = DeviceInfo.getBrand().toLowerCase();
        Activity activity = AdSdkManager.obtainInstance().getLastActivity();
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 99), StringDecoder2.decode(new byte[]{}, 242) + brand + StringDecoder2.decode(new byte[]{}, 224) + activity + StringDecoder2.decode(new byte[]{}, 75) + this.routed);
        // routed is set only after these checks, so a missing brand or activity lets a later call
        // try again.
        if (TextUtils.isEmpty(brand) || activity == null || this.routed) {
            return;
        }
        this.routed = true;
        boolean isMetered = NetworkChecker.isMetered();
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 2), StringDecoder2.decode(new byte[]{}, 201) + isMetered);
        // 65535 marks no matching brand; it falls through the second switch with no action, but
        // the stored flag is still written.
        char c = 65535;
        // The hash picks a case and equals then confirms it, so a brand whose hash collides with a
        // case but whose text differs still gets no case.
        switch (brand.hashCode()) {
            case -1320380160:
                if (brand.equals(StringDecoder.decode(new byte[]{}, 140))) {
                    c = 5;
                    break;
                }
                break;
            case -1206476313:
                if (brand.equals(StringDecoder2.decode(new byte[]{}, 52))) {
                    c = 1;
                    break;
                }
                break;
            case -934971466:
                if (brand.equals(StringDecoder2.decode(new byte[]{}, 69))) {
                    c = 6;
                    break;
                }
                break;
            case -759499589:
                if (brand.equals(StringDecoder2.decode(new byte[]{}, 155))) {
                    c = 7;
                    break;
                }
                break;
            case 3484:
                if (brand.equals(StringDecoder2.decode(new byte[]{}, 60))) {
                    c = '\t';
                    break;
                }
                break;
            case 3387436:
                if (brand.equals(StringDecoder2.decode(new byte[]{}, 186))) {
                    c = 3;
                    break;
                }
                break;
            case 3418016:
                if (brand.equals(StringDecoder.decode(new byte[]{}, 146))) {
                    c = 4;
                    break;
                }
                break;
            case 3620012:
                if (brand.equals(StringDecoder2.decode(new byte[]{}, 29))) {
                    c = 0;
                    break;
                }
                break;
            case 99462250:
                if (brand.equals(StringDecoder.decode(new byte[]{}, 228))) {
                    c = 2;
                    break;
                }
                break;
            case 108389869:
                if (brand.equals(StringDecoder.decode(new byte[]{}, 30))) {
                    c = '\b';
                    break;
                }
                break;
        }
        // Brands 4 to 6 poll whether or not the network is metered; all others return early on a
        // metered network, before the stored flag is written.
        switch (c) {
            case 0:
                if (isMetered) {
                    return;
                }
                EventReporter.report(StringDecoder.decode(new byte[]{}, 128));
                activity.startActivity(new Intent(activity, PrivacyActivity.class));
                break;
            case 1:
            case 2:
            case 3:
                if (isMetered) {
                    return;
                }
                EventReporter.report(StringDecoder2.decode(new byte[]{}, 202));
                activity.startActivity(new Intent(activity, MainActivity.class));
                break;
            case 4:
            case 5:
            case 6:
                startPolling();
                break;
            case 7:
            case '\b':
            case '\t':
                if (isMetered) {
                    return;
                }
                EventReporter.report(StringDecoder2.decode(new byte[]{}, 214));
                activity.startActivity(new Intent(activity, ExitDialogActivity.class));
                break;
        }
        PreferenceStore.putBoolean(StringDecoder.decode(new byte[]{}, 44), StringDecoder2.decode(new byte[]{}, 151), true);
    }

    /**
     * Static accessors that ConfigResultListener uses to read the timeout and the scheduled flag.
     */
    public static int getTimeout(RemoteConfig config) {
        return config.readTimeout();
    }

    /**
     * Returns the value it was given, not the earlier one.
     */
    public static boolean setCheckScheduled(RemoteConfig config, boolean scheduled) {
        config.checkScheduled = scheduled;
        return scheduled;
    }

    public static boolean isCheckScheduled(RemoteConfig config) {
        return config.checkScheduled;
    }

    public static RemoteConfig getInstance() {
        return instance;
    }
}
