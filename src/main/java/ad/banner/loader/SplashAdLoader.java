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
    public static SplashAdLoader adView;
    /**
     * 广告请求
     */
    public AdRequest configJson;
    /**
     * 自定义的布局
     */
    public FrameLayout callbacks;
    /**
     * 广告位id
     */
    public String failCount;
    /**
     * 日志前缀
     */
    public String ringBuffer = StringDecoder2.decode(new byte[]{}, 241);

    public static SplashAdLoader getInstance() {
        if (adView == null) {
            adView = new SplashAdLoader();
        }
        return adView;
    }

    /**
     * 广告完成
     */
    public final void finishLoad() {
        // 进行广告完成的事件回调
        AdRequest ad = configJson;
        if (ad != null) {
            EventSink.getInstance().trackEvent(ad.getAdSlot());
            ad.dismiss();
        } else {
            AdRequest.reportEvent(
                    StringDecoder.decode(new byte[]{}, 177),
                    AdRequest.SplashShared.defaultSlot,
                    failCount
            );
        }
        ViewUtils.detach(callbacks);
        callbacks = null;
    }

    /**
     * 外部使用此方法进行开屏广告的加载
     */
    public void loadWithHost(AdRequest ad, ActivityHost activityHost) {
        configJson = ad;
        showAd(ad.getSlotId(), activityHost);
    }

    /**
     * 外部使用此方法进行开屏广告的加载
     */
    public void loadWithoutHost(AdRequest ad) {
        configJson = ad;
        showAd(ad.getSlotId(), null);
    }

    /**
     * 回收广告，目前为空实现
     */
    public void release(AdRequest ad) {
    }

    public final void showAd(String slotId, ActivityHost activityHost) {
        Activity activity;
        if (activityHost != null) {
            activity = activityHost.getActivity();
        } else {
            activity = AdSdkManager.obtainInstance().getTopActivity();
        }
        if (activity == null) {
            if (configJson != null) {
                String tag = StringDecoder2.decode(new byte[]{}, 199);
                String info = StringDecoder2.decode(new byte[]{}, 222);
                configJson.reportError(tag, info, "", "");
            } else {
                AdRequest.reportEvent(
                        StringDecoder.decode(new byte[]{}, 224),
                        AdRequest.SplashShared.defaultDialogBuilder,
                        failCount
                );
            }
            finishLoad();
            return;
        }
        failCount = slotId;
        String logInfo = ringBuffer + StringDecoder.decode(new byte[]{}, 217) + failCount;
        LogUtils.info(StringDecoder2.decode(new byte[]{}, 217), logInfo);
        MMAdSplash mmAdSplash = new MMAdSplash(activity, failCount);
        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.imageHeight = 1920;
        mmAdConfig.imageWidth = 1080;
        mmAdConfig.supportDeeplink = true;
        // 设置开屏广告展示超时时间
        mmAdConfig.splashAdTimeOut = 6_000;
        mmAdConfig.setSplashActivity(activity);
        callbacks = new FrameLayout(activity);
        // 自定义布局
        try {
            if (activityHost != null) {
                activityHost.bindView(callbacks, StringDecoder.decode(new byte[]{}, 240));
            } else {
                app.remote.config.StringDecoder config = app.remote.config.StringDecoder.obtainInstance();
                View bootScreen = config.loadView(AdSdkManager.obtainInstance().getSlotConfig(), false);
                if (bootScreen != null) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    callbacks.addView(bootScreen, layoutParams);
                }
                ViewGroup container = AdManager.getInstance().findLayout(StringDecoder.decode(new byte[]{}, 164));
                container.addView(callbacks, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // 设置container
            mmAdConfig.setSplashContainer(callbacks);
            mmAdConfig.sloganColor = Color.WHITE;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        logInfo = ringBuffer + StringDecoder.decode(new byte[]{}, 197);
        LogUtils.warn(StringDecoder2.decode(new byte[]{}, 51), logInfo);
        mmAdSplash.load(mmAdConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
                String logInfo = ringBuffer + StringDecoder2.decode(new byte[]{}, 202);
                LogUtils.warn(StringDecoder2.decode(new byte[]{}, 235), logInfo);
                if (configJson != null) {
                    configJson.onShow();
                    configJson.recordShow();
                } else {
                    AdRequest.reportEvent(
                            StringDecoder.decode(new byte[]{}, 240),
                            AdRequest.SplashShared.defaultHost,
                            failCount
                    );
                    AdRequest.reportEvent(
                            StringDecoder2.decode(new byte[]{}, 144),
                            AdRequest.SplashShared.defaultAdapter,
                            failCount
                    );
                }
            }

            @Override
            public void onAdClicked() {
                String logInfo = ringBuffer + StringDecoder2.decode(new byte[]{}, 150);
                LogUtils.warn(StringDecoder.decode(new byte[]{}, 222), logInfo);
                if (configJson != null) {
                    configJson.onClick();
                } else {
                    AdRequest.reportEvent(
                            StringDecoder2.decode(new byte[]{}, 2),
                            AdRequest.SplashShared.defaultConfig,
                            failCount
                    );
                }
            }

            @Override
            public void onAdSkip() {
                String logInfo = ringBuffer + StringDecoder2.decode(new byte[]{}, 102);
                LogUtils.warn(StringDecoder2.decode(new byte[]{}, 62), logInfo);
                if (configJson != null) {
                    configJson.onClose();
                }
                finishLoad();
            }

            @Override
            public void onAdDismissed() {
                String logInfo = ringBuffer + StringDecoder.decode(new byte[]{}, 81);
                LogUtils.warn(StringDecoder2.decode(new byte[]{}, 97), logInfo);
                if (configJson != null) {
                    configJson.onClose();
                }
                finishLoad();
            }

            @Override
            public void onError(MMAdError error) {
                String logInfo = ringBuffer + StringDecoder2.decode(new byte[]{}, 225) + error.errorCode
                        + StringDecoder.decode(new byte[]{}, 37) + error.externalErrorCode
                        + StringDecoder.decode(new byte[]{}, 64) + error.errorMessage;
                LogUtils.warn(StringDecoder2.decode(new byte[]{}, 186), logInfo);
                if (configJson != null) {
                    String tag = StringDecoder.decode(new byte[]{}, 31);
                    String info = StringDecoder.decode(new byte[]{}, 66) + error.externalErrorCode + StringDecoder2.decode(new byte[]{}, 58) + error.errorMessage;
                    configJson.reportError(tag, "", String.valueOf(error.errorCode), info);
                } else {
                    AdRequest.reportEvent(
                            StringDecoder.decode(new byte[]{}, 102),
                            AdRequest.SplashShared.defaultDialogBuilder,
                            failCount
                    );
                }
                finishLoad();
            }
        });
    }
}
