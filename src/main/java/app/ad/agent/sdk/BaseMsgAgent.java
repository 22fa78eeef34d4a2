/*
 * Every step defaults to a no-op taking the AdRequest; a subclass overrides only the steps its
 * network supports.
 */
package app.ad.agent.sdk;

import app.ad.agent.base.AdRequest;

/** Native ("msg") formats: load, check, prepare, show, clear. */
public abstract class BaseMsgAgent extends BaseAgent {

    public void load(AdRequest request) {
    }

    public void check(AdRequest request) {
    }

    public void prepare(AdRequest request) {
    }

    public void show(AdRequest request) {
    }

    public void clear(AdRequest request) {
    }
}
