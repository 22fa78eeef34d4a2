/*
 * Tracks the Application and its Activities through the lifecycle callbacks that init registers,
 * so other code can reach the Application, the last resumed or created Activity, or a Context that
 * falls back to the Application. Activities are held in weak references in creation order, and a
 * static counter of started activities answers isInBackground. Listeners and int callbacks added
 * with addListener and addCallback are told SUCCESS and 0 once, in a main-thread post made by
 * init.
 */
package ads.splash.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.platform.common.base.agreement.CacheRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ads.splash.bridge.core.sdk.SdkStatus;
import app.config.host.MainThreadRunner;

/**
 * The app tracker: holds the Application and follows every Activity's lifecycle,
 * so that any part of the app can reach the current / top Activity.
 */
public class AdSdkManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Eager singleton; obtainInstance and getInstance return this same object.
     */
    private static final AdSdkManager INSTANCE = new AdSdkManager();
    /**
     * Static so that the static isInBackground can read it: onActivityStarted adds one and
     * onActivityStopped takes one off, so one activity started and then stopped gives 0, which
     * counts as background.
     */
    private static int startedCount;

    private Application application;
    /**
     * Kept in creation order with the newest last; weak references let destroyed or leaked
     * activities be collected, and collected entries are pruned in onActivityDestroyed.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    /**
     * Set on both create and resume, so it names the last activity to come forward, not
     * necessarily the top of the list; it is cleared when that activity is destroyed.
     */
    private WeakReference<Activity> lastActivity;
    private final List<ResultListener> listeners = new ArrayList<>();
    private final List<IntCallback> callbacks = new ArrayList<>();

    public interface ResultListener {
        void onEvent(SdkStatus status, DeviceIdProvider provider);
    }

    public interface IntCallback {
        void onResult(int result);
    }

    public static AdSdkManager obtainInstance() {
        return INSTANCE;
    }

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        // Passing the same Application again does nothing, so the callbacks are registered once
        // per Application; a different one resets the tracked activities and the started count
        // first.
        if (application != app) {
            application = app;
            activities.clear();
            lastActivity = null;
            startedCount = 0;
            app.registerActivityLifecycleCallbacks(this);
            // the start is done once the Application's onCreate has run: tell those who registered there
            MainThreadRunner.post(new Runnable() {
                @Override
                public void run() {
                    // Only listeners and callbacks present when this post runs are told; ones
                    // added later are never told.
                    notifyListeners(SdkStatus.SUCCESS, DeviceIdProvider.INSTANCE);
                    notifyCallbacks(0);
                }
            }, 0L);
        }
    }

    public boolean isInitialized() {
        return application != null;
    }

    public static boolean isInBackground() {
        return startedCount <= 0;
    }

    // The app's native config library is not in this tree and nothing loads it,
    // so AdConfigHelper.readValue never reaches its native method.
    public boolean isReady() {
        return false;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public Context getEventKey() {
        return application;
    }

    public Activity getLastActivity() {
        Activity activity = lastActivity == null ? null : lastActivity.get();
        // Falls back to the newest live entry in the list when lastActivity is unset or its
        // activity was collected; it returns null only if no tracked activity is alive.
        return activity != null ? activity : getTopActivity();
    }

    public Activity getCurrentActivity() {
        return getLastActivity();
    }

    public Activity getActivity() {
        return getLastActivity();
    }

    public Activity getTopActivity() {
        // Scans from the newest entry down, skipping references whose activity was collected.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null) {
                return activity;
            }
        }
        return null;
    }

    public Context getActivityContext() {
        Activity activity = getLastActivity();
        // Null only before init, when no activity is tracked and application is unset.
        return activity != null ? activity : application;
    }

    public Context getSlotConfig() {
        return getActivityContext();
    }

    public void addListener(ResultListener listener) {
        listeners.add(listener);
    }

    public void notifyListeners(SdkStatus status, DeviceIdProvider provider) {
        // Iterates over a copy, so a listener that adds another listener during the loop causes no
        // ConcurrentModificationException; the new one is not told in this round.
        for (ResultListener listener : new ArrayList<>(listeners)) {
            listener.onEvent(status, provider);
        }
    }

    public void addCallback(IntCallback callback) {
        callbacks.add(callback);
    }

    public void notifyCallbacks(int result) {
        for (IntCallback callback : new ArrayList<>(callbacks)) {
            callback.onResult(result);
        }
    }

    public void openAgreement() {
        // Passes the result of getLastActivity, which may be null when no activity is alive.
        CacheRegistry.getRegistry().openPrimary(getLastActivity(), 0);
    }

    public void openPrivacy() {
        CacheRegistry.getRegistry().openSecondary(getLastActivity(), 0);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(new WeakReference<>(activity));
        lastActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        lastActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Walks backwards so that removing an entry does not shift the indexes still to be
        // visited; collected references are dropped along the way.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null || a == activity) {
                activities.remove(i);
            }
        }
        if (lastActivity != null && lastActivity.get() == activity) {
            lastActivity = null;
        }
    }
}
