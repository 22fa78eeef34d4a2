/*
 * Exposes the app's version name through one lazily created shared instance that reads it from
 * AppVersion on each call.
 */
package app.dialog;

import ads.splash.bridge.AdSdkManager;
import app.version.AppVersion;

/**
 * The app's version name, as AppVersion reads it from the package.
 */
public class RemoteConfig {

    public static RemoteConfig instance;

    public static RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public String getVersion() {
        // The code this returns is dropped; only AppVersion's static versionName, read right
        // after, becomes the result.
        AppVersion.getVersionCode(AdSdkManager.obtainInstance().getApplication());
        return AppVersion.versionName;
    }
}
