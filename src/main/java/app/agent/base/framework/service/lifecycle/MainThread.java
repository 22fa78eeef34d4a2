/*
 * Declares the hooks that a module implements to follow one-time setup, the Application's attach
 * and create steps, and each Activity's create, resume, pause and destroy.
 */
package app.agent.base.framework.service.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** A module that follows the Application's and each Activity's lifecycle (called on the main thread). */
public interface MainThread {

    void onInit(Context context);

    void ensureInstance();

    /**
     * Receives both the Application and the base context it is being attached to.
     */
    void onApplicationAttachBaseContext(Application application, Context context);

    void onApplicationCreated(Application application);

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityDestroyed(Activity activity);
}
