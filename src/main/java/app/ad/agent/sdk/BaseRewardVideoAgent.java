/*
 * All three steps do nothing by default; a network's subclass overrides those it handles.
 */
package app.ad.agent.sdk;

import app.ad.agent.base.AdRequest;

/** Reward video format: load (show), play (prepare), close. */
public abstract class BaseRewardVideoAgent extends BaseAgent {

    public void show(AdRequest request) {
    }

    public void prepare(AdRequest request) {
    }

    public void close(AdRequest request) {
    }
}
