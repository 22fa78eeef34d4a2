/*
 * The contract for a module that a host calls from the Application's and each Activity's lifecycle
 * callbacks, passing along the objects each callback received. Nothing here fixes the call order;
 * that is up to the host.
 */
package app.notice.common.task.module.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/** A module that follows the Application's and each Activity's lifecycle. */
public interface LifecycleService {

    void init(Context context);

    void ensureInstance();

    void applicationOnCreate(Application application);

    /**
     * base is the Context the Application received in attachBaseContext.
     */
    void applicationAttachBaseContext(Application application, Context base);

    void activityOnCreate(Activity activity);

    void activityOnPause(Activity activity);

    void activityOnResume(Activity activity);

    /**
     * Receives the same request code, result code and data the activity got in onActivityResult;
     * data may be null.
     */
    void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void activityOnNewIntent(Intent intent);
}
