/*
 * An abstract contract for a pluggable module. It covers showing messages, checking enablement,
 * initializing with a package name, tracking events, reacting to activity lifecycle and results,
 * and reporting purchases and locations. Every member except logEvent must be implemented.
 */
package app.agent.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class ModuleBase{

    public abstract void showMessage(Context context, String title, String message);
    public abstract boolean isEnabled(Context context);
    public abstract void initModule(Context context, String pkg);
    public abstract void trackEvent(Context context, String name, HashMap<String, String> params);
    /**
     * The body is empty by default, so only subclasses that use logEvent need to override it.
     */
    public void logEvent(Context context, String name, HashMap<String, String> params) {
    }
    public abstract void onActivityCreated(Activity activity);
    public abstract void onActivityDestroyed(Activity activity);
    public abstract void onActivityResumed(Activity activity);
    public abstract void onActivityPaused(Activity activity);
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    public abstract void reportPurchase(double price, String currency, int count, double cost, int network);
    public abstract void recordLocation(double latitude, double longitude, int altitude);
}
