/*
 * A @ServiceImpl that forwards each lifecycle callback it overrides to the method of the same
 * meaning on AdManager2's single instance, and keeps no state of its own. The context passed to
 * onInit is not forwarded. ensureInstance only calls getInstance, which makes the manager exist
 * before any later callback uses it.
 */
package app.agent.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.agent.base.framework.service.lifecycle.MainThread;

@ServiceImpl
public class EventHubModule implements MainThread {

    @Override
    public void onActivityDestroyed(Activity activity) {

        AdManager2.getInstance().activityOnDestroy(activity);
    }
    @Override
    public void onActivityResumed(Activity activity) {
        AdManager2.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        AdManager2.getInstance().activityOnCreate(activity);
    }
    @Override
    public void onApplicationAttachBaseContext(Application application, Context context) {
        AdManager2.getInstance().applicationAttachBaseContext(application, context);
    }
    @Override
    public void onInit(Context context) {
        AdManager2.getInstance().init();
    }
    @Override
    public void onApplicationCreated(Application application) {
        AdManager2.getInstance().applicationOnCreate(application);
    }
    @Override
    public void onActivityPaused(Activity activity) {
        AdManager2.getInstance().activityOnPause(activity);
    }

    @Override
    public void ensureInstance() {
        AdManager2.getInstance();
    }
}
