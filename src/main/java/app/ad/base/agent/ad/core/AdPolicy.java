/*
 * isReady, isRestricted by channel name, and reset make up the policy's contract.
 */
package app.ad.base.agent.ad.core;

/** Blocks the ads of a channel for requests that are not tests. */
public interface AdPolicy {
    boolean isReady();

    boolean isRestricted(String channel);

    void reset();
}
