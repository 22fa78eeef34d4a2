/*
 * Lets a subclass decide from the application whether initialization should proceed.
 */
package app.agent.core;

import android.app.Application;

public abstract class ApplicationHook {

    public abstract boolean shouldInitialize(Application application);
}
