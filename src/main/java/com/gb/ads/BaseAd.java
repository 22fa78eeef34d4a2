/*
 * Holds two pieces of per-plugin state: a flag that becomes true once set-up succeeds and a fee
 * table created with the plugin. isAvailable runs initSdk and, on success, onInitSuccess, then
 * reports the flag; subclasses override initSdk and the activity hooks as needed. Results go back
 * through notifyPayResult to PayPlugin.getPayType(), which serves as the pay core.
 */
package com.gb.ads;

import android.app.Activity;
import android.content.Context;

import app.ui.dialog.ConfigReader;
import app.ui.dialog.FeeInfo;
import app.ui.dialog.PayPlugin;

/**
 * A pay-channel plugin of the pay core. The core keys each plugin by its priority (the pay
 * type it serves), asks it {@link #isAvailable(Context)} once, hands it orders through
 * {@link #showAd(Activity, ConfigReader)} and gets each result back through
 * {@link #notifyPayResult(ConfigReader)}.
 */
public abstract class BaseAd {
    /**
     * False until onInitSuccess; nothing in this class sets it back to false.
     */
    private boolean shown;
    /**
     * Created with the plugin; getAdRequest always returns this same instance.
     */
    private final FeeInfo feeInfo = new FeeInfo();

    public abstract int getPriority();

    public abstract void showAd(Activity activity, ConfigReader order);

    /** Sets the plugin up; true when it can take orders. */
    public boolean isAvailable(Context context) {
        // With the default initSdk this always succeeds; a subclass returning false leaves the
        // flag as it was.
        if (initSdk(context)) {
            onInitSuccess();
        }
        return isShown();
    }

    public boolean initSdk(Context context) {
        return true;
    }

    public void onInitSuccess() {
        shown = true;
    }

    /** True once the plugin is set up and usable. */
    public boolean isShown() {
        return shown;
    }

    public String getPlacementId() {
        return "";
    }

    public int getLoadTimeout() {
        return 0;
    }

    /** The fee table of this plugin. */
    public FeeInfo getAdRequest() {
        return feeInfo;
    }

    public void notifyPayResult(ConfigReader order) {
        // Goes to whatever PayPlugin.getPayType() returns when the result arrives.
        PayPlugin.getPayType().onPayResult(order);
    }

    /**
     * Empty hooks; subclasses override the ones they need.
     */
    public void onActivityCreate(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityPause(Activity activity) {
    }

    public void onActivityConfigChanged(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
    }
}
