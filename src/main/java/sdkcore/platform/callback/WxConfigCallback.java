/*
 * Single-method interface, so a lambda can implement it. The app id arrives as a plain String.
 */
package sdkcore.platform.callback;

/** Hears the WeChat app id once it is known. */
public interface WxConfigCallback {
    void onAppidReady(String appid);
}
