/*
 * The steps default to no-ops; initAgent is a public field that stays null until other code
 * assigns it, so readers must check it.
 */
package app.ad.agent.sdk;

import app.ad.agent.base.ActivityHost;
import app.ad.agent.base.AdRequest;

/** Splash format: prepare, load (show with a host), close, and the start-up splash (show). */
public abstract class BaseSplashAgent extends BaseAgent {

    public BaseInitAgent initAgent;

    public void prepare(AdRequest request) {
    }

    public void load(AdRequest request, ActivityHost host) {
    }

    public void close() {
    }

    public void show(String msgId, String adId, String msg, String logoId) {
    }
}
