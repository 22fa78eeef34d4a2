/*
 * Reads per-channel settings from the application's manifest meta-data through one lazily created
 * shared instance, looking the key up again on each call.
 */
package app.remote.channel;

import ads.splash.bridge.AdSdkManager;
import app.sdk.core.utils.device.DeviceUtil;

/**
 * Per-channel settings: the values the channel build writes into the manifest's meta-data.
 */
public class ChannelConfig {

    public static ChannelConfig instance;

    public static ChannelConfig getInstance() {
        if (instance == null) {
            instance = new ChannelConfig();
        }
        return instance;
    }

    public String getValue(String key) {
        // What an absent key yields is up to DeviceUtil.getMetaData; this method passes it on
        // unchanged.
        return DeviceUtil.getMetaData(AdSdkManager.obtainInstance().getApplication(), key);
    }
}
