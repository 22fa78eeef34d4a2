/*
 * Immutable pair of two strings that the constructor sets once and the getters only read back; the
 * constructor does not check either for null.
 */
package app.ad.agent.base;

/** An ad source the host switches to: the provider (agent name) and the source id (app id) it starts with. */
public class AppRouter {

    private final String provider;
    private final String adSource;

    public AppRouter(String provider, String adSource) {
        this.provider = provider;
        this.adSource = adSource;
    }

    public String getProvider() {
        return provider;
    }

    public String getAdSource() {
        return adSource;
    }
}
