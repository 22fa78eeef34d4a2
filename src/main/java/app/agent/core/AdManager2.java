/*
 * Fans every Application and Activity lifecycle callback out to the shared EventHub and the
 * AdManager, always in that order. Key-behaviour events go to the hub alone. The class keeps no
 * state of its own: each call fetches both singletons afresh, so whichever instances they return
 * at that moment receive the call. Callers decide the order of lifecycle calls, and init is
 * forwarded just like the rest.
 */
package app.agent.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import app.ad.agent.base.AdManager;
import app.ad.base.agent.plugin.PluginBase;

/** Hands the lifecycle to the plugins (the key-behaviour hub and the ad manager) and the key events to the hub. */
public final class AdManager2 {

    private static final AdManager2 INSTANCE = new AdManager2();

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * A new array is built per call from the two singletons. The hub always comes first, so it
     * sees each callback before AdManager does. If the hub throws, the exception propagates and
     * AdManager is not called for that step.
     */
    private PluginBase[] plugins() {
        return new PluginBase[]{EventHub.sharedInstance(), AdManager.getInstance()};
    }

    public void init() {
        for (PluginBase plugin : plugins()) plugin.init();
    }

    /**
     * Only the hub receives these events. AdManager never sees them.
     */
    public void keyBehaviorEvent(String name, HashMap<String, String> params) {
        EventHub.sharedInstance().event(name, params);
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        for (PluginBase plugin : plugins()) plugin.applicationAttachBaseContext(application, context);
    }

    public void applicationOnCreate(Application application) {
        for (PluginBase plugin : plugins()) plugin.applicationOnCreate(application);
    }

    public void activityOnCreate(Activity activity) {
        for (PluginBase plugin : plugins()) plugin.activityOnCreate(activity);
    }

    public void activityOnResume(Activity activity) {
        for (PluginBase plugin : plugins()) plugin.activityOnResume(activity);
    }

    public void activityOnPause(Activity activity) {
        for (PluginBase plugin : plugins()) plugin.activityOnPause(activity);
    }

    public void activityOnDestroy(Activity activity) {
        for (PluginBase plugin : plugins()) plugin.activityOnDestroy(activity);
    }
}
