/*
 * A single release hook with no arguments or result.
 */
package app.ad.base.agent.ad.core;

/** Lets go of what it loaded for the old ad source when the source changes. */
public interface AdSourceLoader {
    void release();
}
