/*
 * All steps are no-op defaults, so a subclass overrides only what its network supports; each step
 * receives the AdRequest.
 */
package app.ad.agent.sdk;

import app.ad.agent.base.ActivityHost;
import app.ad.agent.base.AdRequest;

/** Banner format: load (show), put on screen (open), close. */
public abstract class BaseBannerAgent extends BaseAgent {

    public void show(AdRequest request) {
    }

    public void open(AdRequest request, ActivityHost host) {
    }

    public void close(AdRequest request) {
    }
}
