/*
 * A single start hook with no arguments and no result.
 */
package app.ad.base.agent.ad.core;

/** Started once the ad agents are registered. */
public interface AdInitializer {
    void start();
}
