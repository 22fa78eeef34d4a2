package app.ad.agent.sdk;

import app.ad.agent.base.AppRouter;

/** Starts the network's SDK for an ad source; ringBuffer is true once it is initialised. */
public abstract class BaseInitAgent extends BaseAgent {

    public boolean ringBuffer;

    public void init(AppRouter source, RemoteConfig callback) {
    }

    /** Told when the SDK start ends. */
    public interface RemoteConfig {
    }
}
