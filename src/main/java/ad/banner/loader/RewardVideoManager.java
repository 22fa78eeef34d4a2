/*
 * Loads, shows and releases reward video ads for AdRequest objects through the mediation SDK.
 * loadAd builds an MMAdConfig sized for the configured orientation and, on success, stores the
 * loaded ad in the ads map under the request id. showAd later takes that ad, attaches a listener
 * that forwards clicks, shows and closes to the request, and displays it on the last activity. The
 * single rewarded flag is cleared when a show starts, set by reward or completion callbacks, and
 * read by closeAd to choose between onClosed and an error report.
 */
package ad.banner.loader;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.common.text.codec.decode.StringDecoder;
import app.common.text.codec.decode.StringDecoder2;
import app.ad.agent.base.ActivityHost;
import app.ad.agent.base.AdRequest;
import ads.splash.bridge.AdSdkManager;
import app.config.host.LogUtils;

public class RewardVideoManager {
    /**
     * Prefix put in front of every log message this class writes.
     */
    public String logTag = StringDecoder.decrypt(new byte[]{}, 178);
    // loaded ads keyed by request id
    public HashMap<Integer, MMRewardVideoAd> ads = new HashMap<>();
    /**
     * One flag for the whole manager, not per request: showAd clears it and closeAd reads it, so
     * it reflects only the most recent show.
     */
    public boolean rewarded;

    /**
     * Returns true for any keys, including none.
     */
    public boolean isAvailable(String... keys) {
        return true;
    }

    /**
     * A null request does nothing. Otherwise the request is told it closed only if a reward was
     * granted, and gets an error report if not. It is then released and its map entry dropped.
     */
    public void closeAd(AdRequest request) {
        if (request != null) {
            if (rewarded) {
                request.onClosed();
            } else {
                String error = StringDecoder2.decrypt(new byte[]{}, 49);
                request.report(error, StringDecoder.decrypt(new byte[]{}, 71), "", "");
            }

            String finalizeLog = logTag + StringDecoder2.decrypt(new byte[]{}, 168) + rewarded;
            LogUtils.warn(StringDecoder2.decrypt(new byte[]{}, 70), finalizeLog);
            request.release();
            // Removal goes through the iterator so the map can change during the scan; keys are
            // unique, so at most one entry matches the id.
            if (ads != null && ads.size() > 0) {
                Iterator<Map.Entry<Integer, MMRewardVideoAd>> iterator = ads.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, MMRewardVideoAd> entry = iterator.next();
                    if (entry.getKey().intValue() == request.getId()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * The key stays in the map with a null value, which showAd treats the same as no loaded ad.
     * Any exception, including one from a null request or from destroy, is caught and ignored.
     */
    public void destroyAd(AdRequest request) {
        try {
            int id = request.getId();
            MMRewardVideoAd ad = ads.get(id);
            if (ad != null) {
                // The entry is cleared before destroy runs, so the map no longer holds the ad even
                // if destroy throws.
                ads.put(id, null);
                ad.destroy();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Uses the SDK manager's last activity, while loadAd uses getActivity. A missing activity is
     * reported before the map is checked.
     */
    public void showAd(final AdRequest request, ActivityHost host) {
        MMRewardVideoAd ad = ads.get(request.getId());
        Activity activity = AdSdkManager.obtainInstance().getLastActivity();

        if (activity == null) {
            String err = logTag + StringDecoder.decrypt(new byte[]{}, 0);
            LogUtils.info(StringDecoder2.decrypt(new byte[]{}, 35), err);
            request.report(StringDecoder.decrypt(new byte[]{}, 166), StringDecoder2.decrypt(new byte[]{}, 91), "", "");
            return;
        }

        if (ad != null) {
            // Cleared before the listener is attached so that a reward from an earlier show cannot
            // count for this one.
            rewarded = false;
            ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdClicked(MMRewardVideoAd ad) {
                    String info = logTag + StringDecoder.decrypt(new byte[]{}, 94);
                    LogUtils.warn(StringDecoder.decrypt(new byte[]{}, 225), info);
                    request.onClicked();
                }

                @Override
                public void onAdClosed(MMRewardVideoAd ad) {
                    String info = logTag + StringDecoder2.decrypt(new byte[]{}, 168);
                    LogUtils.warn(StringDecoder2.decrypt(new byte[]{}, 7), info);
                    // Closing delegates to closeAd, which reads the rewarded flag set by the
                    // callbacks below.
                    closeAd(request);
                }

                @Override
                public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                    String info = logTag + StringDecoder2.decrypt(new byte[]{}, 130) + error.errorCode + StringDecoder2.decrypt(new byte[]{}, 100)
                            + error.externalErrorCode + StringDecoder2.decrypt(new byte[]{}, 28) + error.errorMessage;
                    LogUtils.info(StringDecoder2.decrypt(new byte[]{}, 93), info);
                    // A display error is reported but does not call closeAd, so the map entry and
                    // the request are left in place.
                    request.report(StringDecoder.decrypt(new byte[]{}, 38), "", error.errorCode + "", StringDecoder.decrypt(new byte[]{}, 169)
                            + error.externalErrorCode + StringDecoder2.decrypt(new byte[]{}, 118) + error.errorMessage);
                }

                @Override
                public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                    String info = logTag + StringDecoder2.decrypt(new byte[]{}, 87);
                    LogUtils.warn(StringDecoder.decrypt(new byte[]{}, 243), info);
                    // Reward and video completion both set the flag. A skip leaves it as it was,
                    // so a skipped video without an earlier reward closes as unrewarded.
                    setRewarded(RewardVideoManager.this, true);
                }

                @Override
                public void onAdShown(MMRewardVideoAd ad) {
                    String info = logTag + StringDecoder2.decrypt(new byte[]{}, 189);
                    LogUtils.warn(StringDecoder2.decrypt(new byte[]{}, 15), info);
                    request.onShown();
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd ad) {
                    String info = logTag + StringDecoder.decrypt(new byte[]{}, 184);
                    LogUtils.warn(StringDecoder2.decrypt(new byte[]{}, 135), info);
                    setRewarded(RewardVideoManager.this, true);
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd ad) {
                    String info = logTag + StringDecoder2.decrypt(new byte[]{}, 163);
                    LogUtils.warn(StringDecoder.decrypt(new byte[]{}, 189), info);
                }
            });
            // Shown only after the listener is set, so no early event is lost.
            ad.showAd(activity);
        } else {
            String log = logTag + StringDecoder2.decrypt(new byte[]{}, 123);
            LogUtils.info(StringDecoder2.decrypt(new byte[]{}, 103), log);
            request.report(StringDecoder2.decrypt(new byte[]{}, 212), StringDecoder.decrypt(new byte[]{}, 195), "", "");
        }
    }

    /**
     * Without an activity, the failure is reported and no load starts. The ad object is built on
     * the application context with the request's placement id.
     */
    public void loadAd(final AdRequest request) {
        Activity activity = AdSdkManager.obtainInstance().getActivity();
        if (activity == null) {
            String err = logTag + StringDecoder.decrypt(new byte[]{}, 15);
            LogUtils.info(StringDecoder.decrypt(new byte[]{}, 127), err);
            request.report(StringDecoder.decrypt(new byte[]{}, 146), StringDecoder.decrypt(new byte[]{}, 4), "", "");
            return;
        }
        MMAdRewardVideo ad = new MMAdRewardVideo(activity.getApplication(), request.getPlacementId());

        String err = logTag + StringDecoder2.decrypt(new byte[]{}, 219);
        LogUtils.warn(StringDecoder.decrypt(new byte[]{}, 135), err);
        MMAdConfig adConfig = new MMAdConfig();
        // These portrait defaults are overwritten by both orientation branches below. Only
        // rewardCount, rewardName and userId keep the values set here.
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = StringDecoder2.decrypt(new byte[]{}, 204);
        adConfig.userId = StringDecoder2.decrypt(new byte[]{}, 165);
        // orientation 0 means landscape
        boolean openLandscape = app.remote.config.StringDecoder.obtainInstance().getOrientation() == 0;
        if (openLandscape) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }
        adConfig.setRewardVideoActivity(activity);
        ad.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                String err = logTag + StringDecoder2.decrypt(new byte[]{}, 208) + error.errorCode + StringDecoder.decrypt(new byte[]{}, 4)
                        + error.externalErrorCode + StringDecoder2.decrypt(new byte[]{}, 183) + error.errorMessage;
                LogUtils.info(StringDecoder.decrypt(new byte[]{}, 198), err);
                // Load failures go through reportError rather than report. Nothing is stored, so a
                // later showAd for this id finds no ad and reports that.
                request.reportError(StringDecoder2.decrypt(new byte[]{}, 153), "", error.errorCode + "",
                        StringDecoder2.decrypt(new byte[]{}, 174) + error.externalErrorCode + StringDecoder.decrypt(new byte[]{}, 28) + error.errorMessage);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                String err = logTag + StringDecoder2.decrypt(new byte[]{}, 187);
                LogUtils.warn(StringDecoder2.decrypt(new byte[]{}, 226), err);
                // Any earlier ad stored under the same id is replaced. onLoaded is called before
                // onReady.
                getAds(RewardVideoManager.this).put(request.getId(), ad);
                request.onLoaded();
                request.onReady();
            }
        });
    }

    /**
     * Returns the manager's own map, so changes made through it affect the stored ads.
     */
    public static HashMap getAds(RewardVideoManager manager) {
        return manager.ads;
    }

    public static String getLogTag(RewardVideoManager manager) {
        return manager.logTag;
    }

    /**
     * The assignment's value is returned, so the result always equals the argument.
     */
    public static boolean setRewarded(RewardVideoManager manager, boolean rewarded) {
        return manager.rewarded = rewarded;
    }
}
