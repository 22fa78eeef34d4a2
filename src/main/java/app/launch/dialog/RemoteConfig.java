package app.launch.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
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
import com.lorsano.AdConfigHelper;
import ads.splash.bridge.AdSdkManager;
import app.launch.dialog.util.NetworkChecker;
import app.launch.dialog.widget.AppDialog;

public class RemoteConfig {
    public static RemoteConfig adView = new RemoteConfig();

    public boolean configJson;
    public boolean timer = false;
    public AppDialog dialog;
    public static String adShowing = StringDecoder.decode(new byte[]{}, 19);
    public Map<String, Integer> failCount = new HashMap<>();

    static {
        StringDecoder.decode(new byte[]{}, 99);
    }

    public final int computeWidth(String key, float ratio) {
        Activity activity = AdSdkManager.obtainInstance().getLastActivity();
        int i = activity.getResources().getDisplayMetrics().widthPixels;
        int i2 = activity.getResources().getDisplayMetrics().heightPixels;
        // the width follows the shorter side of the screen
        if (i2 < i) {
            i = i2;
        }
        int i3 = (int) (i * ratio);
        int toPx = Dimens.toPx(activity, 750.0f);
        if (i3 > toPx) {
            i3 = (int) (((float) toPx) * ratio);
        }
        Integer num = this.failCount.get(key);
        if (num == null || num.intValue() == 0) {
            this.failCount.put(key, Integer.valueOf(i3));
            return i3;
        }
        int min = Math.min(num.intValue(), i3);
        this.failCount.put(key, Integer.valueOf(min));
        return min;
    }

    public void load(boolean z) {
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 124));
        boolean bool = PreferenceStore.getBoolean(StringDecoder2.decode(new byte[]{}, 157), StringDecoder2.decode(new byte[]{}, 152), false);
        LogUtils.info(StringDecoder.decode(new byte[]{}, 43), StringDecoder2.decode(new byte[]{}, 28) + bool);
        if (!bool) {
            AdSdkManager.obtainInstance().addListener(new ConfigResultListener(this, z));
        }
    }

    public void checkRemote(boolean z) {
        String value = AdConfigHelper.readValue(StringDecoder.decode(new byte[]{}, 40));
        boolean isConnected = NetworkChecker.isConnected();
        boolean z2 = (TextUtils.isEmpty(value) || !value.equals(StringDecoder2.decode(new byte[]{}, 130))) ? false : true;
        LogUtils.info(StringDecoder.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 13) + isConnected + StringDecoder.decode(new byte[]{}, 156) + z2 + StringDecoder2.decode(new byte[]{}, 48) + z);
        if (isConnected || !z2) {
            return;
        }
        if (z) {
            openByChannel();
        } else if (Build.VERSION.SDK_INT >= 17) {
            showLaunchDialog();
        }
    }

    @RequiresApi(api = 17)
    public void showLaunchDialog() {
        final Activity activity = AdSdkManager.obtainInstance().getLastActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        this.dialog = new AppDialog(activity, R.style.n21);
        this.dialog.show();
        EventReporter.report(StringDecoder.decode(new byte[]{}, 83));
        WindowManager.LayoutParams createParams = createParams();
        Window window = this.dialog.getWindow();
        window.setGravity(17);
        createParams.height = -2;
        window.setAttributes(createParams);
    }

    public WindowManager.LayoutParams createParams() {
        if (this.dialog == null) {
            return null;
        }
        WindowManager.LayoutParams applyWidth = applyWidth(this.dialog, 0.8f);
        applyWidth.height = -2;
        this.dialog.getWindow().setAttributes(applyWidth);
        return applyWidth;
    }

    public final WindowManager.LayoutParams applyWidth(Dialog dialog2, float ratio) {
        if (dialog2 == null || !dialog2.isShowing()) {
            return dialog2 != null ? dialog2.getWindow().getAttributes() : null;
        }
        Window window = dialog2.getWindow();
        if (window == null) {
            return null;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = computeWidth(dialog2.getClass().getName(), ratio);
        window.setAttributes(attributes);
        return attributes;
    }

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

    public final void startPolling() {
        Activity activity = AdSdkManager.obtainInstance().getLastActivity();
        if (activity == null) {
            return;
        }
        new Thread(new PollingTask(this, activity)).start();
    }

    public void openByChannel() {
        String lowerCase = DeviceInfo.getBrand().toLowerCase();
        Activity activity = AdSdkManager.obtainInstance().getLastActivity();
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 99), StringDecoder2.decode(new byte[]{}, 242) + lowerCase + StringDecoder2.decode(new byte[]{}, 224) + activity + StringDecoder2.decode(new byte[]{}, 75) + this.timer);
        if (TextUtils.isEmpty(lowerCase) || activity == null || this.timer) {
            return;
        }
        this.timer = true;
        boolean isMetered = NetworkChecker.isMetered();
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 2), StringDecoder2.decode(new byte[]{}, 201) + isMetered);
        char c = 65535;
        switch (lowerCase.hashCode()) {
            case -1320380160:
                if (lowerCase.equals(StringDecoder.decode(new byte[]{}, 140))) {
                    c = 5;
                    break;
                }
                break;
            case -1206476313:
                if (lowerCase.equals(StringDecoder2.decode(new byte[]{}, 52))) {
                    c = 1;
                    break;
                }
                break;
            case -934971466:
                if (lowerCase.equals(StringDecoder2.decode(new byte[]{}, 69))) {
                    c = 6;
                    break;
                }
                break;
            case -759499589:
                if (lowerCase.equals(StringDecoder2.decode(new byte[]{}, 155))) {
                    c = 7;
                    break;
                }
                break;
            case 3484:
                if (lowerCase.equals(StringDecoder2.decode(new byte[]{}, 60))) {
                    c = '\t';
                    break;
                }
                break;
            case 3387436:
                if (lowerCase.equals(StringDecoder2.decode(new byte[]{}, 186))) {
                    c = 3;
                    break;
                }
                break;
            case 3418016:
                if (lowerCase.equals(StringDecoder.decode(new byte[]{}, 146))) {
                    c = 4;
                    break;
                }
                break;
            case 3620012:
                if (lowerCase.equals(StringDecoder2.decode(new byte[]{}, 29))) {
                    c = 0;
                    break;
                }
                break;
            case 99462250:
                if (lowerCase.equals(StringDecoder.decode(new byte[]{}, 228))) {
                    c = 2;
                    break;
                }
                break;
            case 108389869:
                if (lowerCase.equals(StringDecoder.decode(new byte[]{}, 30))) {
                    c = '\b';
                    break;
                }
                break;
        }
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

    public static int getTimeout(RemoteConfig adView2) {
        return adView2.readTimeout();
    }

    public static boolean setConfigJson(RemoteConfig adView2, boolean z) {
        adView2.configJson = z;
        return z;
    }

    public static boolean isConfigJson(RemoteConfig adView2) {
        return adView2.configJson;
    }

    public static RemoteConfig getInstance() {
        return adView;
    }
}
