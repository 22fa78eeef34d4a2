package app.launch.dialog;

import ads.crypto.codec.util.text.StringDecoder;
import ads.crypto.codec.util.text.StringDecoder2;
import app.config.host.LogUtils;
import app.config.host.MainThreadRunner;
import ads.splash.bridge.AdSdkManager;
import ads.splash.bridge.DeviceIdProvider;
import ads.splash.bridge.core.sdk.SdkStatus;

public class ConfigResultListener implements AdSdkManager.ResultListener {

    public final RemoteConfig adView;

    public final boolean startup;

    public ConfigResultListener(RemoteConfig adView, boolean z) {
        this.adView = adView;
        this.startup = z;
    }

    @Override
    public void onEvent(SdkStatus status2, DeviceIdProvider cfgJson) {
        if (status2 != null && status2 == SdkStatus.SUCCESS && cfgJson != null && cfgJson == DeviceIdProvider.INSTANCE && !RemoteConfig.isConfigJson(this.adView)) {
            LogUtils.info(StringDecoder.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 6) + status2 + StringDecoder2.decode(new byte[]{}, 196) + cfgJson);
            RemoteConfig.setConfigJson(this.adView, true);
            MainThreadRunner.postDelayed(new RetryRunnable(this), RemoteConfig.getTimeout(this.adView));
        }
    }
}
