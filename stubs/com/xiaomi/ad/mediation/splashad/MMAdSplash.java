// Stand-in for the MiMo mediation SDK (an ad service, not rebuilt): load shows a plain ad box in the
// container it is given, on the main looper, with no network. The close button skips it; otherwise it is
// dismissed after SHOW_MILLIS. No container is an error.
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

public class MMAdSplash {
    public static final long SHOW_MILLIS = 5000;
    private final Activity activity;

    public MMAdSplash(Activity activity, String tagId) {
        this.activity = activity;
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        StandInAd.MAIN.post(new Runnable() {
            @Override
            public void run() {
                final ViewGroup container = config.getContainer();
                if (container == null) {
                    listener.onError(new MMAdError(MMAdError.NO_CONTAINER, "no container"));
                    return;
                }
                final View[] box = new View[1];
                final Runnable dismiss = new Runnable() {
                    @Override
                    public void run() {
                        StandInAd.remove(box[0]);
                        listener.onAdDismissed();
                    }
                };
                box[0] = StandInAd.create(activity, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClicked();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        StandInAd.MAIN.removeCallbacks(dismiss);
                        StandInAd.remove(box[0]);
                        listener.onAdSkip();
                    }
                });
                container.addView(box[0], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdShow();
                StandInAd.MAIN.postDelayed(dismiss, SHOW_MILLIS);
            }
        });
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdDismissed();

        void onError(MMAdError error);
    }
}
