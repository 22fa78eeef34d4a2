/*
 * Routes ad requests to one of six managers by request type, holding them back until
 * ActivityTracker reports that it is initialized. Entry points such as requestWithParams,
 * addCallback and enqueue check that state first. If the tracker is not ready, they park the
 * request (one open request in a single slot, the rest in a map by id), and fetchConfig starts a
 * single init. When init succeeds, the parked open request is routed and every queued request goes
 * back through enqueue, which now loads it. dispatch shows and handleStatus closes or releases ads
 * using the same type mapping, while resetAll clears every manager at once.
 */
package app.banner.loader;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import ad.banner.loader.ActivityTracker;
import ad.banner.loader.AdStateController;
import ad.banner.loader.FullScreenAdManager;
import ad.banner.loader.RewardVideoManager;
import app.ad.agent.base.ActivityHost;
import app.ad.agent.base.AdRequest;
import app.config.host.LogUtils;
import app.base.common.text.decrypt.StringDecoder;
import app.base.common.text.decrypt.StringDecoder2;

public class RemoteConfig {

    /**
     * Shared instance, created lazily by getInstance on first use.
     */
    public static RemoteConfig instance;
    /**
     * Set while an init started by fetchConfig is running, so calls made before it finishes start
     * no second init; onSuccess resets it first.
     */
    public boolean requesting;
    public BannerAdAgent bannerAgent;
    public ResultListener resultListener;
    public FeedAdManager feedAdManager;
    public AdStateController splashController;
    public RewardVideoManager rewardVideoManager;
    public FullScreenAdManager fullScreenAdManager;
    // Requests queued until the SDK has been initialized, keyed by request id
    public Map<String, AdRequest> pendingRequests = new HashMap<>();
    /**
     * Single slot: a later call made before init replaces both this request and
     * pendingOpenCallback, so only the last one is routed once init succeeds.
     */
    public AdRequest pendingOpenRequest;
    public String pendingOpenCallback;

    /**
     * Creates each of the six managers and makes one call on each right after creating it, in a
     * fixed order, before the instance is returned.
     */
    public RemoteConfig() {
        bannerAgent = new BannerAdAgent();
        bannerAgent.init();
        resultListener = new ResultListener();
        resultListener.start();
        feedAdManager = new FeedAdManager();
        feedAdManager.initialize();
        splashController = new AdStateController();
        splashController.isEnabled();
        rewardVideoManager = new RewardVideoManager();
        rewardVideoManager.isAvailable();
        fullScreenAdManager = new FullScreenAdManager();
        fullScreenAdManager.isEnabled();
    }

    /**
     * Creates the instance on the first call and returns the same one from the static field on
     * every later call.
     */
    public static RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    /**
     * Packs the four arguments plus two fixed key/value pairs into the parameter map of a new
     * AdRequest. If init is not done, the request and callback go into the pending slot and init
     * is started, so routing happens later in onSuccess instead of here.
     */
    public void requestWithParams(String adType, String appId, String slotId, String callback) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put(StringDecoder2.decode(new byte[]{}, 141), adType);
        requestParams.put(StringDecoder2.decode(new byte[]{}, 5), appId);
        requestParams.put(StringDecoder.decode(new byte[]{}, 212), slotId);
        requestParams.put(StringDecoder2.decode(new byte[]{}, 138), callback);
        requestParams.put(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 248));
        requestParams.put(StringDecoder.decode(new byte[]{}, 60), StringDecoder2.decode(new byte[]{}, 169));
        AdRequest request = new AdRequest(requestParams);
        if (!ActivityTracker.getInstance().isInitialized()) {
            this.pendingOpenRequest = request;
            this.pendingOpenCallback = callback;
            fetchConfig(appId, callback);
            return;
        }
        routeResult(request, callback);
    }

    /**
     * Same gating as requestWithParams, but for a ready-made request; the app id passed to
     * fetchConfig is read from the request itself.
     */
    public void addCallback(AdRequest request, final String callback) {
        if (!ActivityTracker.getInstance().isInitialized()) {
            this.pendingOpenRequest = request;
            this.pendingOpenCallback = callback;
            fetchConfig(request.getAppId(), callback);
            return;
        }
        routeResult(request, callback);
    }

    /**
     * Starts init with the first argument as app id and no callback. It returns true even when
     * fetchConfig does nothing because init is done or already running, and an empty argument list
     * throws ArrayIndexOutOfBoundsException.
     */
    public boolean requestConfig(String... params) {
        fetchConfig(params[0], null);
        return true;
    }

    /**
     * Before init, the request is queued under its id as a string, so a second request with the
     * same id replaces the first. Nothing here starts init, so queued requests wait until some
     * other call reaches fetchConfig.
     */
    public void enqueue(AdRequest request) {
        String adType = request.getType();
        if (!ActivityTracker.getInstance().isInitialized()) {
            pendingRequests.put("" + request.getId(), request);
            return;
        }
        LogUtils.warn(StringDecoder2.decode(new byte[]{}, 198), StringDecoder2.decode(new byte[]{}, 191) + adType + StringDecoder2.decode(new byte[]{}, 95) + request.getId() + StringDecoder2.decode(new byte[]{}, 127) + pendingRequests.size());

        // The type is matched on its hash code first, then compared in full
        int index;
        // Each case checks both the hash and the exact string, so a different type that shares a
        // hash still gets -1. For example, a type hashing to 108417 that equals its constant
        // becomes 6 and goes to feedAdManager.load. A null type throws NullPointerException here.
        switch (adType.hashCode()) {
            case -2143881299:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 111)) ? 0 : -1;
                break;
            case -1733298371:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 64)) ? 1 : -1;
                break;
            case -1643404568:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 126)) ? 2 : -1;
                break;
            case -1396342996:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 11)) ? 3 : -1;
                break;
            case -985760068:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 210)) ? 4 : -1;
                break;
            case -895866265:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 183)) ? 5 : -1;
                break;
            case 108417:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 171)) ? 6 : -1;
                break;
            case 112202875:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 11)) ? 7 : -1;
                break;
            case 115328330:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 127)) ? 8 : -1;
                break;
            case 433879839:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 203)) ? 9 : -1;
                break;
            default:
                index = -1;
                break;
        }

        // Indexes 0, 1, 2 and 6 share feedAdManager, and 4 and 9 both go to fullScreenAdManager
        // with their own log line. An index of -1 falls to default, and the request gets no
        // further action beyond the log above.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedAdManager.load(request);
                break;
            case 3:
                bannerAgent.loadAd(request);
                break;
            case 4: {
                String message = StringDecoder.decode(new byte[]{}, 167) + adType + StringDecoder.decode(new byte[]{}, 77) + request.getId() + StringDecoder2.decode(new byte[]{}, 142) + request.getUrl();
                LogUtils.warn(StringDecoder2.decode(new byte[]{}, 7), message);
                fullScreenAdManager.loadAd(request);
                break;
            }
            case 5:
                splashController.close(request);
                break;
            case 7: {
                String message = StringDecoder2.decode(new byte[]{}, 251) + adType + StringDecoder2.decode(new byte[]{}, 231) + request.getId() + StringDecoder.decode(new byte[]{}, 3) + request.getUrl();
                LogUtils.warn(StringDecoder.decode(new byte[]{}, 35), message);
                rewardVideoManager.loadAd(request);
                break;
            }
            case 8:
                resultListener.load(request);
                break;
            case 9: {
                String message = StringDecoder.decode(new byte[]{}, 150) + adType + StringDecoder.decode(new byte[]{}, 11) + request.getId() + StringDecoder2.decode(new byte[]{}, 149) + request.getUrl();
                LogUtils.warn(StringDecoder.decode(new byte[]{}, 174), message);
                fullScreenAdManager.loadAd(request);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shows a loaded ad on the given host using the same type-to-index mapping as enqueue. Unlike
     * enqueue, it does not check whether init is done, and an unmatched type does nothing.
     */
    public void dispatch(AdRequest request, final ActivityHost handler) {
        String adType = request.getType();
        // The type is matched on its hash code first, then compared in full
        int index;
        // Same hash-then-equals match as in enqueue; a hash with no case, or a matching hash with
        // a different string, leaves index at -1.
        switch (adType.hashCode()) {
            case -2143881299:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 178)) ? 0 : -1;
                break;
            case -1733298371:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 51)) ? 1 : -1;
                break;
            case -1643404568:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 158)) ? 2 : -1;
                break;
            case -1396342996:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 209)) ? 3 : -1;
                break;
            case -985760068:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 17)) ? 4 : -1;
                break;
            case -895866265:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 1)) ? 5 : -1;
                break;
            case 108417:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 72)) ? 6 : -1;
                break;
            case 112202875:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 115)) ? 7 : -1;
                break;
            case 115328330:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 105)) ? 8 : -1;
                break;
            case 433879839:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 248)) ? 9 : -1;
                break;
            default:
                index = -1;
                break;
        }

        // Indexes 0, 1, 2 and 6 again share feedAdManager, and 4 and 9 both show through
        // fullScreenAdManager after logging the type, id and url.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedAdManager.show(request, handler);
                break;
            case 3:
                bannerAgent.requestBanner(request, handler);
                break;
            case 4: {
                String message = StringDecoder2.decode(new byte[]{}, 13) + adType + StringDecoder.decode(new byte[]{}, 187) + request.getId() + StringDecoder.decode(new byte[]{}, 192) + request.getUrl();
                LogUtils.warn(StringDecoder.decode(new byte[]{}, 83), message);
                fullScreenAdManager.showAd(request, handler);
                break;
            }
            case 5:
                splashController.loadWithHost(request, handler);
                break;
            case 7: {
                String message = StringDecoder.decode(new byte[]{}, 58) + adType + StringDecoder2.decode(new byte[]{}, 252) + request.getId() + StringDecoder.decode(new byte[]{}, 153) + request.getUrl();
                LogUtils.warn(StringDecoder.decode(new byte[]{}, 102), message);
                rewardVideoManager.showAd(request, handler);
                break;
            }
            case 8:
                resultListener.show(request, handler);
                break;
            case 9: {
                String message = StringDecoder.decode(new byte[]{}, 179) + adType + StringDecoder.decode(new byte[]{}, 202) + request.getId() + StringDecoder.decode(new byte[]{}, 134) + request.getUrl();
                LogUtils.warn(StringDecoder.decode(new byte[]{}, 202), message);
                fullScreenAdManager.showAd(request, handler);
                break;
            }
            default:
                break;
        }
    }

    /**
     * TextUtils.equals accepts a null callback without throwing. A match sends the request to
     * splashController without a host; any other value goes to feedAdManager.openNativeSplash.
     */
    public final void routeResult(AdRequest request, String callback) {
        if (TextUtils.equals(callback, StringDecoder.decode(new byte[]{}, 33))) {
            splashController.loadWithoutHost(request);
        } else {
            feedAdManager.openNativeSplash(request);
        }
    }

    /**
     * Uses the same mapping once more to close or release an ad. Indexes 4 and 9 both release
     * through fullScreenAdManager, and unknown types are ignored after the opening log.
     */
    public void handleStatus(AdRequest request) {
        String adType = request.getType();
        LogUtils.warn(StringDecoder.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 81) + adType);
        // The type is matched on its hash code first, then compared in full
        int index;
        switch (adType.hashCode()) {
            case -2143881299:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 232)) ? 0 : -1;
                break;
            case -1733298371:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 12)) ? 1 : -1;
                break;
            case -1643404568:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 244)) ? 2 : -1;
                break;
            case -1396342996:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 168)) ? 3 : -1;
                break;
            case -985760068:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 157)) ? 4 : -1;
                break;
            case -895866265:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 61)) ? 5 : -1;
                break;
            case 108417:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 132)) ? 6 : -1;
                break;
            case 112202875:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 42)) ? 7 : -1;
                break;
            case 115328330:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 178)) ? 8 : -1;
                break;
            case 433879839:
                index = adType.equals(StringDecoder2.decode(new byte[]{}, 249)) ? 9 : -1;
                break;
            default:
                index = -1;
                break;
        }

        // Only index 5 reaches splashController here, and it reports exposure rather than closing;
        // all other known types close or release.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedAdManager.close(request);
                break;
            case 3:
                bannerAgent.cacheRequest(request);
                break;
            case 4:
                fullScreenAdManager.releaseAd(request);
                break;
            case 5:
                splashController.reportExposure(request);
                break;
            case 7:
                rewardVideoManager.closeAd(request);
                break;
            case 8:
                resultListener.close(request);
                break;
            case 9:
                fullScreenAdManager.releaseAd(request);
                break;
            default:
                break;
        }
    }

    /**
     * Calls one cleanup method on all six managers in fixed order, whatever the request type, so
     * every manager receives the request even if it never loaded it.
     */
    public void resetAll(AdRequest request) {
        bannerAgent.onFailed(request);
        resultListener.clear(request);
        feedAdManager.clear(request);
        splashController.release(request);
        rewardVideoManager.destroyAd(request);
        fullScreenAdManager.removeAd(request);
    }

    /**
     * Empty body: the activity passed in is not used.
     */
    public void onActivity(Activity target) {
    }

    /**
     * Starts tracker init only when the tracker is not yet initialized and no init is running;
     * otherwise it returns at once. The callback argument is not read here, because onSuccess uses
     * the parked pendingOpenCallback instead.
     */
    public void fetchConfig(final String appId, final String callback) {
        if (!ActivityTracker.getInstance().isInitialized() && !requesting) {
            requesting = true;
            ActivityTracker.getInstance().init(appId, new ActivityTracker.InitCallback() {
                @Override
                public void onSuccess() {
                    // Cleared before the initialized check so that a later fetchConfig can try
                    // again if the tracker still reports not ready.
                    requesting = false;
                    if (!ActivityTracker.getInstance().isInitialized()) return;
                    LogUtils.warn(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 188) + pendingRequests.size());
                    // The parked open request is routed before the queued requests are replayed.
                    if (pendingOpenRequest != null) {
                        routeResult(pendingOpenRequest, pendingOpenCallback);
                    }
                    // enqueue now sees the tracker as initialized, so each request is loaded
                    // rather than queued again. The map is cleared only after the loop, since
                    // removing entries while iterating over values() would throw
                    // ConcurrentModificationException.
                    if (pendingRequests != null && pendingRequests.size() > 0) {
                        Collection<AdRequest> requests = pendingRequests.values();
                        for (AdRequest adRequest : requests) {
                            RemoteConfig.this.enqueue(adRequest);
                        }
                        pendingRequests.clear();
                    }
                }

            });

        }

    }

}
