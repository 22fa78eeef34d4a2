/*
 * Static, mutable hooks that are null until another module assigns them; every reader must check
 * for null before calling them.
 */
package app.ad.base.agent.ad;

import app.ad.base.agent.ad.core.AdInitializer;
import app.ad.base.agent.ad.core.AdPolicy;
import app.ad.base.agent.ad.core.AdSourceLoader;

/** Hooks another module may set for the ad manager; none is set by default. */
public final class AdGlobals {
    public static AdInitializer initializer;
    public static AdPolicy policy;
    public static AdSourceLoader sourceLoader;

    private AdGlobals() {
    }
}
