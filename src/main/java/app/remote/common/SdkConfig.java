/*
 * Uses the application's package name as the config id, served by one lazily created shared
 * instance.
 */
package app.remote.common;

import ads.splash.bridge.AdSdkManager;

/**
 * The SDK's config id: the package the app's config belongs to.
 */
public class SdkConfig {

    public static SdkConfig instance;

    public static SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    public String getConfigId() {
        return AdSdkManager.obtainInstance().getApplication().getPackageName();
    }
}
