/*
 * AdSdkManager.init reports SUCCESS; FAILED appears nowhere in this code.
 */
package ads.splash.bridge.core.sdk;

/** State handed to {@link ads.splash.bridge.AdSdkManager.ResultListener}. */
public enum SdkStatus {
    SUCCESS,
    FAILED
}
