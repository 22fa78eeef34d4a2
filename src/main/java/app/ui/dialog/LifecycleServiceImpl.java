/*
 * Implements the LifecycleService hooks by forwarding each application and activity callback, with
 * the same arguments, to the OrderPayManager singleton. It keeps no state of its own, so the
 * timing of every call is set by whoever invokes the service.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.notice.common.task.module.lifecycle.LifecycleService;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleService {

    @Override
    public void init(Context context) {
        // Each hook gets the manager through getInstance, so every call reaches the same shared
        // instance.
        OrderPayManager.getInstance().init(context);
    }

    @Override
    public void ensureInstance() {
        // Calls getInstance without using the result.
        OrderPayManager.getInstance();
    }

    @Override
    public void applicationOnCreate(Application application) {
        OrderPayManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void applicationAttachBaseContext(Application application, Context base) {
        OrderPayManager.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void activityOnCreate(Activity activity) {
        OrderPayManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void activityOnPause(Activity activity) {
        OrderPayManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void activityOnResume(Activity activity) {
        OrderPayManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The request code, result code and result Intent are passed through unchanged.
        OrderPayManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void activityOnNewIntent(Intent intent) {
        OrderPayManager.getInstance().activityOnNewIntent(intent);
    }

}
