/*
 * Turns a successful ad SDK result into a single delayed remote check. The first time the SDK
 * reports success from the shared device-id provider, it sets the config's scheduled flag and
 * posts a RetryRunnable after the configured timeout, so later events are ignored.
 */
package app.launch.dialog;

import ads.crypto.codec.util.text.StringDecoder;
import ads.crypto.codec.util.text.StringDecoder2;
import app.config.host.LogUtils;
import app.config.host.MainThreadRunner;
import ads.splash.bridge.AdSdkManager;
import ads.splash.bridge.DeviceIdProvider;
import ads.splash.bridge.core.sdk.SdkStatus;

public class ConfigResultListener implements AdSdkManager.ResultListener {

    public final RemoteConfig remoteConfig;

    public final boolean startup;

    public ConfigResultListener(RemoteConfig remoteConfig, boolean startup) {
        this.remoteConfig = remoteConfig;
        this.startup = startup;
    }

    @Override
    public void onEvent(SdkStatus status, DeviceIdProvider provider) {
        // Only a SUCCESS status from the singleton provider counts, and only while no check is
        // scheduled yet; other events leave the flag untouched.
        if (status != null && status == SdkStatus.SUCCESS && provider != null && provider == DeviceIdProvider.INSTANCE && !RemoteConfig.isCheckScheduled(this.remoteConfig)) {
            LogUtils.info(StringDecoder.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 6) + status + StringDecoder2.decode(new byte[]{}, 196) + provider);
            // The flag is set before posting, so a second success event cannot queue a second
            // retry.
            RemoteConfig.setCheckScheduled(this.remoteConfig, true);
            // The delay is read fresh from remote config on each schedule and falls back to 20000
            // ms.
            MainThreadRunner.postDelayed(new RetryRunnable(this), RemoteConfig.getTimeout(this.remoteConfig));
        }
    }
}
