/*
 * Thin facade that forwards load and release requests to the SplashAdLoader singleton and handles
 * exposure reporting and closing directly on the request.
 */
package ad.banner.loader;

import app.ad.agent.base.ActivityHost;
import app.ad.agent.base.AdRequest;
import app.ad.agent.base.EventSink;

public class AdStateController {
    public void loadWithoutHost(AdRequest adRequest) {
        SplashAdLoader.getInstance().loadWithoutHost(adRequest);
    }

    public void loadWithHost(AdRequest adRequest, ActivityHost activityHost) {
        SplashAdLoader.getInstance().loadWithHost(adRequest, activityHost);
    }

    public void release(AdRequest adRequest) {
        SplashAdLoader.getInstance().release(adRequest);
    }

    /**
     * A null request is ignored; otherwise the request is marked exposed before its track id is
     * sent to the shared event sink.
     */
    public void reportExposure(AdRequest adRequest) {
        if (adRequest != null) {
            adRequest.markExposed();
            EventSink.getInstance().trackEvent(adRequest.getTrackId());
        }
    }

    /**
     * Ignores its arguments and always reports enabled.
     */
    public boolean isEnabled(String... args) {
        return true;
    }

    /**
     * Unlike reportExposure there is no null check, so the caller must pass a non-null request.
     */
    public void close(AdRequest adRequest) {
        adRequest.destroy();
    }
}
