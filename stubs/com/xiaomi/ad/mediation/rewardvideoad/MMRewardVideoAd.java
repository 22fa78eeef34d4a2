// Stand-in for the MiMo mediation SDK (an ad service, not rebuilt): a loaded reward video. showAd puts a
// plain full-screen ad box over the activity; the "video" ends after VIDEO_MILLIS on the main looper and
// gives the reward; the close button before that skips it (no reward).
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

public class MMRewardVideoAd {
    public static final long VIDEO_MILLIS = 15000;
    private final MMAdReward reward;
    private RewardVideoAdInteractionListener listener;
    private View view;
    private boolean complete;
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            complete = true;
            listener.onAdVideoComplete(MMRewardVideoAd.this);
            listener.onAdReward(MMRewardVideoAd.this, reward);
        }
    };

    MMRewardVideoAd(MMAdReward reward) {
        this.reward = reward;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final MMRewardVideoAd ad = this;
        view = StandInAd.create(activity, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked(ad);
            }
        }, new Runnable() {
            @Override
            public void run() {
                StandInAd.MAIN.removeCallbacks(end);
                StandInAd.remove(view);
                if (!complete) {
                    listener.onAdVideoSkipped(ad);
                }
                listener.onAdClosed(ad);
            }
        });
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            listener.onAdError(ad, new MMAdError(-2, "no window"));
            return;
        }
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShown(ad);
        // A timer stands in for playback. After 15000 ms it marks the ad complete and sends
        // onAdVideoComplete, then onAdReward, no matter what the user did unless the ad was closed
        // or destroyed first.
        StandInAd.MAIN.postDelayed(end, VIDEO_MILLIS);
    }

    public void destroy() {
        StandInAd.MAIN.removeCallbacks(end);
        StandInAd.remove(view);
    }

    public interface RewardVideoAdInteractionListener {
        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdShown(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }
}
