package app.ad.agent.sdk;

/**
 * Base of the sub-agents an ad-network agent (DensityUtils) holds, one per ad format. The network's own
 * agent overrides what its format supports; the rest does nothing.
 */
public abstract class BaseAgent {

    /** Drops the ads that timed out; extra is the request's extras as JSON. */
    public void finish(String extra) {
    }
}
