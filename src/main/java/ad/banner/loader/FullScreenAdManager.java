/*
 * Loads, caches, shows and disposes full-screen interstitial ads from the mediation SDK, keyed by
 * the AdRequest id. loadAd builds an MMAdConfig whose orientation follows the remote video mode,
 * and on success stores the returned ad in ads and reports load and ready to the request. showAd
 * looks up that cached ad, attaches a listener that reports shown, click, close and render failure
 * back to the request, then shows it on the host activity after a delay. The ads map and the
 * adShown flag are shared by these callbacks, so loadAd must succeed before showAd can find an ad
 * for the same id.
 */
package ad.banner.loader;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import app.config.host.LogUtils;
import app.config.host.MainThreadRunner;
import app.ad.agent.base.AdRequest;
import app.ad.agent.base.ActivityHost;
import app.ad.agent.base.EventSink;
import ads.splash.bridge.AdSdkManager;
import adsdk.text.codec.crypt.decoder.StringDecoder2;
import adsdk.text.codec.crypt.decoder.StringDecoder;

/**
 * MiMo SDK 广告播放相关的接口
 */
public class FullScreenAdManager {
    /**
     * Entries are put only in the load-success callback; a later load with the same id overwrites
     * the entry, and close, render failure, removeAd and releaseAd remove it.
     */
    public SparseArray<MMFullScreenInterstitialAd> ads = new SparseArray<>();
    /**
     * One flag for every request handled by this manager: showAd resets it to false when a cached
     * ad exists, onAdShown sets it, and onAdClosed reads it.
     */
    public boolean adShown;

    /**
     * Drops and destroys the cached ad without releasing the request or tracking anything; when no
     * ad is cached, the null ad makes onDestroy throw, and the empty catch swallows it after the
     * no-op remove.
     */
    public void removeAd(final AdRequest adRequest) {
        try {
            final int id = adRequest.getId();
            final MMFullScreenInterstitialAd ad = ads.get(id);
            ads.remove(id);
            ad.onDestroy();
        } catch (Exception e) {

        }
    }

    public void releaseAd(final AdRequest adRequest) {
        if (adRequest != null) {
            // 一律release掉
            adRequest.release();
            final MMFullScreenInterstitialAd ad = ads.get(adRequest.getId());
            // Releasing an id that was never loaded or was already closed only releases the
            // request and tracks the event.
            if (ad != null) {
                ads.remove(adRequest.getId());
                ad.onDestroy();
            }
            // Tracked for every non-null request, whether or not an ad was cached.
            EventSink.getInstance().trackEvent(adRequest.getTrackingKey());
        }
    }

    public void showAd(final AdRequest adRequest, final ActivityHost activityHost) {
        LogUtils.warn(StringDecoder2.decode(new byte[]{}, 50), StringDecoder2.decode(new byte[]{}, 49) + adRequest.getId());
        final MMFullScreenInterstitialAd ad = ads.get(adRequest.getId());
        // Checked before the ad lookup result, so a missing activity reports failure even when an
        // ad is cached, and that ad stays in ads.
        if (activityHost.getActivity() == null) {
            LogUtils.warn(StringDecoder2.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 66));
            adRequest.reportFail(StringDecoder.decode(new byte[]{}, 118), StringDecoder2.decode(new byte[]{}, 186), "", "");
            return;
        }

        if (ad != null && activityHost.getActivity() != null) {
            // Reset before each show so a close without a preceding onAdShown is not reported as a
            // close.
            adShown = false;
            ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    LogUtils.warn(StringDecoder.decode(new byte[]{}, 186), StringDecoder2.decode(new byte[]{}, 205));
                    adRequest.reportClick();
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    LogUtils.warn(StringDecoder.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 113));
                    if (adShown) {
                        adRequest.reportClose();
                    }
                    // The close path releases the request, while the render-failure callback only
                    // reports failure and destroys the ad.
                    adRequest.release();
                    ads.remove(adRequest.getId());
                    mmFullScreenInterstitialAd.onDestroy();
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int errorCode, String errorMessage) {
                    LogUtils.warn(StringDecoder2.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 59) + errorCode + StringDecoder2.decode(new byte[]{}, 129) + errorMessage);
                    adRequest.reportFail(StringDecoder2.decode(new byte[]{}, 3), "", "" + errorCode, errorMessage);
                    ads.remove(adRequest.getId());
                    mmFullScreenInterstitialAd.onDestroy();
                }

                @Override
                public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    LogUtils.warn(StringDecoder2.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 239) + adRequest.getId());
                    adShown = true;
                    adRequest.reportShownSuccess();
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    LogUtils.warn(StringDecoder2.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 85));
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    LogUtils.warn(StringDecoder.decode(new byte[]{}, 107), StringDecoder2.decode(new byte[]{}, 106));
                }
            });

            // The show runs 500 ms later on the main thread and fetches the activity again at that
            // moment, not the instance checked above.
            MainThreadRunner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ad.showAd(activityHost.getActivity());
                }
            }, 500);
        } else {
            // Reached when no ad is cached for this id, for example before the load callback ran
            // or after the ad was closed.
            LogUtils.warn(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 254));
            adRequest.reportFail(StringDecoder2.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 162), "", "");
        }
    }

    public void loadAd(final AdRequest adRequest) {
        LogUtils.warn(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 95) + adRequest.getId());

        // The config uses the SDK manager's activity, not the ActivityHost given to showAd;
        // without one the load fails at once and no loader is created.
        Activity activity4Config = AdSdkManager.obtainInstance().getActivity();
        if (null == activity4Config) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, 82), StringDecoder2.decode(new byte[]{}, 90));
            adRequest.reportFail(StringDecoder2.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 47), "", "");
            return;
        }

        MMAdConfig mMAdConfig = new MMAdConfig();
        mMAdConfig.supportDeeplink = true; //是否支持深度链接

        mMAdConfig.setInsertActivity(activity4Config);

        // Any nonzero video mode means vertical: mode 0 gives a 1920x1080 landscape config, while
        // mode 1 swaps width and height to 1080x1920.
        boolean isAdVertical = 0 != app.remote.config.StringDecoder.obtainInstance().getVideoMode();

        if (isAdVertical) {
            mMAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            mMAdConfig.imageHeight = 1920;
            mMAdConfig.imageWidth = 1080;
            mMAdConfig.viewWidth = 1080;
            mMAdConfig.viewHeight = 1920;
        } else {
            mMAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            mMAdConfig.imageHeight = 1080;
            mMAdConfig.imageWidth = 1920;
            mMAdConfig.viewWidth = 1920;
            mMAdConfig.viewHeight = 1080;
        }

        MMAdFullScreenInterstitial mInsertAd = new MMAdFullScreenInterstitial(AdSdkManager.obtainInstance().getApplication(), adRequest.getSlotId());
        // onCreate is called on the new loader before load is issued.
        mInsertAd.onCreate();

        mInsertAd.load(mMAdConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                LogUtils.warn(StringDecoder.decode(new byte[]{}, 117), StringDecoder2.decode(new byte[]{}, 201) + mmAdError.errorCode + StringDecoder.decode(new byte[]{}, 216) + mmAdError.toString() + StringDecoder2.decode(new byte[]{}, 126) + mmAdError.errorMessage);
                // Load errors go through reportError, unlike the reportFail used on the show
                // paths, with the external code and message joined into the last argument.
                adRequest.reportError(StringDecoder2.decode(new byte[]{}, 174), "", "" + mmAdError.errorCode, StringDecoder.decode(new byte[]{}, 213) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 123) + mmAdError.errorMessage);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                LogUtils.warn(StringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 27) + adRequest.getId());
                // Stored before the reports, so the ad is already in ads when anything reacts to
                // them.
                ads.put(adRequest.getId(), mmFullScreenInterstitialAd);
                adRequest.reportLoadSuccess();
                adRequest.reportReady();
            }
        });
    }

    /**
     * Ignores adids and returns true for any input, including none.
     */
    public boolean isEnabled(String... adids) {
        return true;
    }
}
