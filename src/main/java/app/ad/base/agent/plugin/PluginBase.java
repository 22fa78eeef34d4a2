/*
 * Every hook has an empty default body, so a subclass overrides only the lifecycle points or
 * events it needs: the Application's attachBaseContext and onCreate, the Activity's create,
 * resume, pause and destroy, the init call, and named events with string parameters. Nothing here
 * calls these hooks, and the parameter map passed to event is handed over as received.
 */
package app.ad.base.agent.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import app.singleton.SingletonProvider;

/** A plugin singleton of the app: it gets the app and activity lifecycle and the key-behaviour events. */
public abstract class PluginBase extends SingletonProvider {

    public void init() {
    }

    public void event(String name, HashMap<String, String> params) {
    }

    public void applicationAttachBaseContext(Application application, Context context) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
    }
}
