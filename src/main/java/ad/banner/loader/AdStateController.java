package ad.banner.loader;

import app.ad.agent.base.ActivityHost;
import ad.notice.agent.base.AdRequest;
import app.ad.agent.base.ExposureTracker;

public class AdStateController {
    public void release(AdRequest adRequest) {
        AdContent.getInstance().unbind(adRequest);
    }

    public void bindAdData(AdRequest adRequest, ActivityHost activityHost) {
        AdContent.getInstance().bind(adRequest, activityHost);
    }

    public void show(AdRequest adRequest) {
        AdContent.getInstance().onShow(adRequest);
    }

    public void reportExposure(AdRequest adRequest) {
        if (adRequest != null) {
            adRequest.markExposed();
            ExposureTracker.getInstance().track(adRequest.getTrackId());
        }
    }

    public boolean isEnabled(String... args) {
        return true;
    }

    public void close(AdRequest adRequest) {
        adRequest.destroy();
    }
}
