/*
 * Every step defaults to doing nothing and takes only the AdRequest; a subclass overrides the
 * steps its network supports.
 */
package app.ad.agent.sdk;

import app.ad.agent.base.AdRequest;

/** Interstitial formats (two kinds): load/prepare, show (reset/clear), close. */
public abstract class BaseIntersitialAgent extends BaseAgent {

    public void load(AdRequest request) {
    }

    public void prepare(AdRequest request) {
    }

    public void reset(AdRequest request) {
    }

    public void clear(AdRequest request) {
    }

    public void close(AdRequest request) {
    }

    public void show(AdRequest request) {
    }
}
