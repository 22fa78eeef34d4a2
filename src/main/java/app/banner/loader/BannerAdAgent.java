/*
 * Loads and shows Xiaomi mediation banner ads for each AdRequest, keyed by the request id.
 * requestBanner posts doLoad to the main thread after loadDelay. doLoad builds a container at the
 * bottom of the screen, binds it to the host activity, starts the SDK load and records the banner
 * and its container under the id. A successful load hands the first ad to showBannerAd, which
 * passes the SDK callbacks on to the request. The three SparseArrays share id keys, so onFailed
 * and clearAll remove entries and detach containers together, and init must run first because
 * doLoad sizes the view from screenShortSide.
 */
package app.banner.loader;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import app.ad.agent.base.ActivityHost;
import app.ad.agent.base.AdRequest;
import app.config.host.DeviceInfo;
import app.config.host.IntPair;
import app.config.host.LogUtils;
import app.config.host.MainThreadRunner;
import app.ad.base.agent.ui.ScreenUtils;
import app.toast.ViewUtils;
import ads.splash.bridge.AdSdkManager;
import app.base.base.agent.agent.StringDecoder;
import app.base.base.agent.agent.StringDecoder2;

/**
 * banner广告代理
 *
 */
public class BannerAdAgent {

    /**
     * Banner SDK objects keyed by request id; doLoad adds them, and clearAll, onFailed and
     * cacheRequest remove them.
     */
    public SparseArray<MMAdBanner> bannerAds = new SparseArray<>();
    /**
     * Containers keyed by the same id as bannerAds; each one is detached from its parent when its
     * entry is removed.
     */
    public SparseArray<FrameLayout> containers = new SparseArray<>();
    /**
     * Requests parked by cacheRequest, keyed by id, and scanned in onAdShow.
     */
    public SparseArray<AdRequest> closedRequests = new SparseArray<>();
    /**
     * Smaller screen dimension in pixels, set by init and zero until init runs.
     */
    public int screenShortSide;
    /**
     * Delay handed to MainThreadRunner.postDelayed; at 0 the load still runs in a later
     * main-thread task rather than inline.
     */
    public int loadDelay = 0;

    /**
     * Static bridge that the anonymous load listener in doLoad calls to reach showBannerAd.
     */
    public static void showAd(BannerAdAgent agent, AdRequest adRequest, MMBannerAd bannerAd) {
        agent.showBannerAd(adRequest, bannerAd);
    }

    public static SparseArray getClosedRequests(BannerAdAgent agent) {
        return agent.closedRequests;
    }

    /**
     * The arguments are ignored and the result is always true.
     */
    public boolean init(String... args) {
        IntPair size = DeviceInfo.getScreenSize(AdSdkManager.obtainInstance().getApplication());
        screenShortSide = size.getFirst();
        int h = size.getSecond();
        // Keeps the shorter side whatever the orientation, e.g. 2340x1080 gives 1080, the same as
        // 1080x2340.
        if (screenShortSide > h)screenShortSide = h;
        return true;
    }

    public void loadAd(AdRequest adRequest) {
        adRequest.load();
    }

    public void clearAll() {
        // Walks backwards so that removing key i does not shift the entries still to be visited.
        for (int i = bannerAds.size() - 1; i >= 0; i--) {
            int key = bannerAds.keyAt(i);
            bannerAds.remove(key);
            // Only containers whose id also has a banner are detached; a container with no banner
            // entry stays.
            FrameLayout bannerContainer = containers.get(key);
            if (bannerContainer != null) {
                ViewUtils.detach(bannerContainer);
                containers.remove(key);
            }
        }
    }

    /**
     * Each SDK callback is passed on to the same adRequest; render failure and dismissal both end
     * in dismiss().
     */
    public final void showBannerAd(final AdRequest adRequest, MMBannerAd bannerAd) {
        bannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdRenderFail(int error, String msg) {
                LogUtils.info(StringDecoder2.decode(new byte[]{}, 21), StringDecoder2.decode(new byte[]{}, 132));
                adRequest.reportError(StringDecoder2.decode(new byte[]{}, 158), "", error + "", msg);
                adRequest.dismiss();
            }

            @Override
            public void onAdClicked() {
                LogUtils.warn(StringDecoder2.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 45));
                adRequest.onClick();
            }

            @Override
            public void onAdShow() {
                adRequest.onShow();
                // Each parked request with the same id as the one now showing is sent through
                // cacheRequest again.
                for (int i = 0; i < closedRequests.size(); i++) {
                    int key = closedRequests.keyAt(i);
                    AdRequest adRequestTmp = closedRequests.get(key);
                    if (adRequestTmp.getId() == adRequest.getId()) {
                        String msg = StringDecoder2.decode(new byte[]{}, 157) + key;
                        LogUtils.warn(StringDecoder.decode(new byte[]{}, 112), msg);
                        cacheRequest(adRequestTmp);
                    }
                }
                // The clear runs after the loop, so entries that cacheRequest put back during the
                // loop do not survive.
                closedRequests.clear();
                adRequest.onShowDone();
            }

            @Override
            public void onAdDismissed() {
                LogUtils.warn(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 171));
                adRequest.dismiss();
            }
        });
    }

    /**
     * Drops the banner, container and parked entries for this id; any exception is swallowed so
     * cleanup never throws.
     */
    public void onFailed(AdRequest adRequest) {
        try {
            int id = adRequest.getId();
            bannerAds.remove(id);
            FrameLayout bannerContainer = containers.get(id);
            if (bannerContainer != null) {
                ViewUtils.detach(bannerContainer);
                containers.remove(id);
            }
            closedRequests.remove(id);
        } catch (Exception ignored) {
        }
    }

    public void requestBanner(final AdRequest adRequest, final ActivityHost activityHost) {
        LogUtils.warn(StringDecoder2.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 159));
        // Deferred by loadDelay so doLoad runs on the main thread, where the views are created.
        MainThreadRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                doLoad(adRequest, activityHost);
            }
        }, loadDelay);
    }

    public void cacheRequest(final AdRequest adRequest) {
        // Runs even when adRequest is null, so every banner and container is cleared in either
        // case.
        clearAll();
        if (adRequest != null) {
            if (bannerAds.get(adRequest.getId()) != null) {
                bannerAds.remove(adRequest.getId());
            }
            // Parks the request under its id before dismissing it, so onAdShow can find it later.
            closedRequests.put(adRequest.getId(), adRequest);
            adRequest.dismiss();
        }
    }

    public void doLoad(final AdRequest adRequest, ActivityHost activityHost) {
        final Activity activity = activityHost.getActivity();
        // With no activity the error is reported and nothing is stored, so the maps get no entry
        // for this id.
        if (activity == null) {
            LogUtils.info(StringDecoder2.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 24));
            adRequest.reportError(StringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 86), "", "");
            return;
        }
        LogUtils.warn(StringDecoder2.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 104));
        MMAdConfig adConfig = new MMAdConfig();
        final FrameLayout bannerContainer = new FrameLayout(activity);
        // Full width and wrap-content height, anchored bottom centre by the gravity set below.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bannerContainer.setLayoutParams(params);

        // The container is bound to the activity before the load so the SDK renders into a view
        // that is already attached.
        activityHost.bindView(bannerContainer, StringDecoder.decode(new byte[]{}, 204));
        adConfig.setBannerContainer(bannerContainer);
        adConfig.setBannerActivity(activity);
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;
        int w = ScreenUtils.getViewWidth(activity, screenShortSide);
        adConfig.viewWidth = w;
        // Height follows a 360:54 ratio with integer division, e.g. w=1080 gives 162 and w=361
        // gives 54.
        adConfig.viewHeight = w * 54 / 360;
        MMAdBanner bannerAd = new MMAdBanner(activity, adRequest.getUnitId());
        bannerAd.onCreate();
        bannerAd.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                String msg = StringDecoder2.decode(new byte[]{}, 33) + error.errorCode + StringDecoder2.decode(new byte[]{}, 40) + error.externalErrorCode + StringDecoder2.decode(new byte[]{}, 3) + error.errorMessage;
                LogUtils.info(StringDecoder.decode(new byte[]{}, 190), msg);
                adRequest.reportError(StringDecoder.decode(new byte[]{}, 52), "", error.errorCode + "", StringDecoder2.decode(new byte[]{}, 40) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 161) + error.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                // onLoaded is reported before the type check, so a non-banner request gets
                // onLoaded followed by an error.
                adRequest.onLoaded();
                // 加载广告成功后，通过show方法展示广告到广告容器
                if (AdRequest.TYPE_BANNER.equals(adRequest.getType())) {
                    if (list != null && list.size() > 0) {
                        LogUtils.warn(StringDecoder2.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 149));
                        // Only the first ad in the list is shown; any others are ignored.
                        BannerAdAgent.showAd(BannerAdAgent.this, adRequest, list.get(0));
                    } else {
                        LogUtils.info(StringDecoder.decode(new byte[]{}, 207), StringDecoder2.decode(new byte[]{}, 41));
                        adRequest.reportError(StringDecoder.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 64), "", "");
                    }
                } else {
                    adRequest.reportError(StringDecoder2.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 228), "", "");
                }
            }
        });
        // Recorded right after load() is called and before any callback runs, so onFailed and
        // clearAll can find these entries.
        bannerAds.put(adRequest.getId(), bannerAd);
        containers.put(adRequest.getId(), bannerContainer);
    }
}
