/*
 * Shows a splash ad through the MMAdSplash mediation SDK inside a full-screen FrameLayout and
 * reports its lifecycle to an AdRequest. Callers go through loadWithHost or loadWithoutHost, which
 * store the request and call showAd. showAd resolves an Activity, builds the container and config,
 * and starts the load with a listener. The no-activity, skip, dismiss and error paths each end in
 * finishLoad, which notifies the request, detaches the container and clears it. A lazily created
 * singleton holds request, splashContainer and currentSlotId, so these fields carry over from one
 * load to the next.
 */
package ad.banner.loader;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import app.config.host.LogUtils;
import app.ad.agent.base.AdManager;
import ads.splash.bridge.AdSdkManager;
import app.ad.agent.base.AdRequest;
import app.ad.agent.base.ActivityHost;
import adsdk.common.util.text.decode.StringDecoder;
import adsdk.common.util.text.decode.StringDecoder2;
import app.ad.agent.base.EventSink;
import app.toast.ViewUtils;

/**
 * 开屏广告Loader
 */
public class SplashAdLoader {
    /**
     * 单例实例对象
     */
    public static SplashAdLoader instance;
    /**
     * 广告请求
     */
    public AdRequest request;
    /**
     * 自定义的布局
     */
    public FrameLayout splashContainer;
    /**
     * 广告位id
     */
    public String currentSlotId;
    /**
     * 日志前缀
     */
    public String logPrefix = StringDecoder2.decode(new byte[]{}, 241);

    public static SplashAdLoader getInstance() {
        // The instance is created on first use, and later calls return the same object and its
        // leftover fields.
        if (instance == null) {
            instance = new SplashAdLoader();
        }
        return instance;
    }

    /**
     * 广告完成
     */
    public final void finishLoad() {
        // 进行广告完成的事件回调
        AdRequest ad = request;
        // A local copy is taken so the null check and the two calls act on the same request.
        if (ad != null) {
            EventSink.getInstance().trackEvent(ad.getAdSlot());
            ad.dismiss();
        } else {
            // When there is no request, a static event keyed by the default slot and the last slot
            // id is reported instead of the dismiss.
            AdRequest.reportEvent(
                    StringDecoder.decode(new byte[]{}, 177),
                    AdRequest.SplashShared.defaultSlot,
                    currentSlotId
            );
        }
        // finishLoad does not reset request, so it keeps pointing at the last request until the
        // next load overwrites it.
        ViewUtils.detach(splashContainer);
        // The container belongs to one Activity, so the reference is dropped, and showAd builds a
        // fresh container on each load.
        splashContainer = null;
    }

    /**
     * 外部使用此方法进行开屏广告的加载
     */
    public void loadWithHost(AdRequest ad, ActivityHost activityHost) {
        // request must be set before showAd, because showAd and every listener callback read it to
        // choose between request calls and static events.
        request = ad;
        showAd(ad.getSlotId(), activityHost);
    }

    /**
     * 外部使用此方法进行开屏广告的加载
     */
    public void loadWithoutHost(AdRequest ad) {
        request = ad;
        showAd(ad.getSlotId(), null);
    }

    /**
     * 回收广告，目前为空实现
     */
    public void release(AdRequest ad) {
    }

    public final void showAd(String slotId, ActivityHost activityHost) {
        Activity activity;
        // A host's Activity is preferred, and without a host the top Activity tracked by the SDK
        // manager is used.
        if (activityHost != null) {
            activity = activityHost.getActivity();
        } else {
            activity = AdSdkManager.obtainInstance().getTopActivity();
        }
        // The SDK objects need an Activity, so without one the failure is reported and finishLoad
        // closes out at once.
        if (activity == null) {
            if (request != null) {
                String tag = StringDecoder2.decode(new byte[]{}, 199);
                String info = StringDecoder2.decode(new byte[]{}, 222);
                request.reportError(tag, info, "", "");
            } else {
                // currentSlotId is only updated further down, so this event carries the previous
                // load's slot id, or null on the first load.
                AdRequest.reportEvent(
                        StringDecoder.decode(new byte[]{}, 224),
                        AdRequest.SplashShared.defaultDialogBuilder,
                        currentSlotId
                );
            }
            finishLoad();
            return;
        }
        // The slot id is stored before loading so that the listener's fallback events can tag
        // themselves with it.
        currentSlotId = slotId;
        String logInfo = logPrefix + StringDecoder.decode(new byte[]{}, 217) + currentSlotId;
        LogUtils.info(StringDecoder2.decode(new byte[]{}, 217), logInfo);
        MMAdSplash mmAdSplash = new MMAdSplash(activity, currentSlotId);
        MMAdConfig mmAdConfig = new MMAdConfig();
        // A portrait size of 1080 wide by 1920 high is requested.
        mmAdConfig.imageHeight = 1920;
        mmAdConfig.imageWidth = 1080;
        mmAdConfig.supportDeeplink = true;
        // 设置开屏广告展示超时时间
        mmAdConfig.splashAdTimeOut = 6_000;
        mmAdConfig.setSplashActivity(activity);
        // The container is created before the try block so that finishLoad can detach it even if
        // attaching fails.
        splashContainer = new FrameLayout(activity);
        // 自定义布局
        try {
            if (activityHost != null) {
                // With a host, the host places the container itself.
                activityHost.bindView(splashContainer, StringDecoder.decode(new byte[]{}, 240));
            } else {
                app.remote.config.StringDecoder config = app.remote.config.StringDecoder.obtainInstance();
                // Without a host, an optional boot-screen view from the remote config fills the
                // container before the container is attached.
                View bootScreen = config.loadView(AdSdkManager.obtainInstance().getSlotConfig(), false);
                if (bootScreen != null) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    splashContainer.addView(bootScreen, layoutParams);
                }
                // This attaches the container to a layout found through AdManager, and a missing
                // layout makes addView throw inside the try block.
                ViewGroup container = AdManager.getInstance().findLayout(StringDecoder.decode(new byte[]{}, 164));
                container.addView(splashContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // 设置container
            mmAdConfig.setSplashContainer(splashContainer);
            mmAdConfig.sloganColor = Color.WHITE;
        } catch (Throwable throwable) {
            // Any throw here skips setSplashContainer and sloganColor, but the load below still
            // runs with the config built so far.
            throwable.printStackTrace();
        }
        logInfo = logPrefix + StringDecoder.decode(new byte[]{}, 197);
        LogUtils.warn(StringDecoder2.decode(new byte[]{}, 51), logInfo);
        mmAdSplash.load(mmAdConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
                // A show only notifies the request or reports events and does not end the load,
                // because the ad still has to be skipped or dismissed.
                String logInfo = logPrefix + StringDecoder2.decode(new byte[]{}, 202);
                LogUtils.warn(StringDecoder2.decode(new byte[]{}, 235), logInfo);
                if (request != null) {
                    request.onShow();
                    request.recordShow();
                } else {
                    AdRequest.reportEvent(
                            StringDecoder.decode(new byte[]{}, 240),
                            AdRequest.SplashShared.defaultHost,
                            currentSlotId
                    );
                    AdRequest.reportEvent(
                            StringDecoder2.decode(new byte[]{}, 144),
                            AdRequest.SplashShared.defaultAdapter,
                            currentSlotId
                    );
                }
            }

            @Override
            public void onAdClicked() {
                // A click is reported the same way and also leaves the splash in place.
                String logInfo = logPrefix + StringDecoder2.decode(new byte[]{}, 150);
                LogUtils.warn(StringDecoder.decode(new byte[]{}, 222), logInfo);
                if (request != null) {
                    request.onClick();
                } else {
                    AdRequest.reportEvent(
                            StringDecoder2.decode(new byte[]{}, 2),
                            AdRequest.SplashShared.defaultConfig,
                            currentSlotId
                    );
                }
            }

            @Override
            public void onAdSkip() {
                String logInfo = logPrefix + StringDecoder2.decode(new byte[]{}, 102);
                LogUtils.warn(StringDecoder2.decode(new byte[]{}, 62), logInfo);
                // A skip calls onClose, and finishLoad then also dismisses the same request.
                if (request != null) {
                    request.onClose();
                }
                finishLoad();
            }

            @Override
            public void onAdDismissed() {
                String logInfo = logPrefix + StringDecoder.decode(new byte[]{}, 81);
                LogUtils.warn(StringDecoder2.decode(new byte[]{}, 97), logInfo);
                // This path is the same as a skip.
                if (request != null) {
                    request.onClose();
                }
                finishLoad();
            }

            @Override
            public void onError(MMAdError error) {
                // The log joins the SDK error code, the external error code and the message.
                String logInfo = logPrefix + StringDecoder2.decode(new byte[]{}, 225) + error.errorCode
                        + StringDecoder.decode(new byte[]{}, 37) + error.externalErrorCode
                        + StringDecoder.decode(new byte[]{}, 64) + error.errorMessage;
                LogUtils.warn(StringDecoder2.decode(new byte[]{}, 186), logInfo);
                if (request != null) {
                    String tag = StringDecoder.decode(new byte[]{}, 31);
                    // The detail passed to reportError joins the external code and the message,
                    // and the main error code goes in as a string.
                    String info = StringDecoder.decode(new byte[]{}, 66) + error.externalErrorCode + StringDecoder2.decode(new byte[]{}, 58) + error.errorMessage;
                    request.reportError(tag, "", String.valueOf(error.errorCode), info);
                } else {
                    // The fallback uses the same event key as the no-activity failure in showAd.
                    AdRequest.reportEvent(
                            StringDecoder.decode(new byte[]{}, 102),
                            AdRequest.SplashShared.defaultDialogBuilder,
                            currentSlotId
                    );
                }
                finishLoad();
            }
        });
    }
}
