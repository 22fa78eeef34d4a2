/*
 * init is a no-op here, so initialized stays false unless a subclass sets it.
 */
package app.ad.agent.sdk;

import app.ad.agent.base.AppRouter;

/** Starts the network's SDK for an ad source; initialized is true once it is. */
public abstract class BaseInitAgent extends BaseAgent {

    /**
     * Public and unsynchronized, and false by default; it is read and written directly.
     */
    public boolean initialized;

    public void init(AppRouter source, RemoteConfig callback) {
    }

    /** Told when the SDK start ends. */
    public interface RemoteConfig {
    }
}
