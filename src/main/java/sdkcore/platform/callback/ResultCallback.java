/*
 * One method. Implementations must accept null as well as a result.
 */
package sdkcore.platform.callback;

/** Hears the result of a social-agent operation (null when no agent could take it). */
public interface ResultCallback {
    void onResult(CallbackResult result);
}
