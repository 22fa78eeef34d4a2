/*
 * Single constant passed as the provider with SUCCESS from AdSdkManager.init.
 */
package ads.splash.bridge;

/** The device-id provider whose state an {@link AdSdkManager.ResultListener} is told about. */
public enum DeviceIdProvider {
    INSTANCE
}
