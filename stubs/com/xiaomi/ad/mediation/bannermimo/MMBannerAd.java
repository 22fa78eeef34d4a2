// Stand-in for the MiMo mediation SDK (an ad service, not rebuilt): a loaded banner. show puts a plain
// ad box of the configured view size into the banner container; its close button dismisses it.
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.StandInAd;

public class MMBannerAd {
    private final Activity activity;
    private final MMAdConfig config;
    private View view;

    MMBannerAd(Activity activity, MMAdConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public void show(final AdBannerActionListener listener) {
        ViewGroup container = config.getContainer();
        if (container == null) {
            listener.onAdRenderFail(-2, "no container");
            return;
        }
        view = StandInAd.create(activity, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                StandInAd.remove(view);
                listener.onAdDismissed();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(config.viewWidth, config.viewHeight));
        listener.onAdShow();
    }

    public interface AdBannerActionListener {
        void onAdRenderFail(int code, String msg);

        void onAdClicked();

        void onAdShow();

        void onAdDismissed();
    }
}
