/*
 * Contract for an ad view: close-listener registration, binding to an activity host, click
 * handling and dismissal.
 */
package app.ad.banner;

import app.ad.agent.base.ActivityHost;

public interface AdViewCallback {

    public void setOnCloseListener(CloseListener listener);

    public void bindAd(ActivityHost activity);

    void onClick();

    /**
     * Closes the ad window.
     */
    public void dismiss();
}
