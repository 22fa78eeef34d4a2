/*
 * Base class for one ad network's integration, holding optional per-format agents (init, banner,
 * interstitial, reward video, splash, message) and routing each AdRequest to one of them by
 * comparing its type string with decoded constants. openAD, loadAD, closeAD and clearTimeOutAd
 * each walk an if-else chain of those constants. A type that no branch matches is reported through
 * adRequest.fail, while a matched type whose agent field is null is dropped without any callback.
 * loadAD can hold a request back until the init agent reports initialized, or for a configured
 * number of seconds, before dispatching it. The lifecycle and application hooks are empty defaults
 * for subclasses to override.
 */
package app.ad.agent.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.ad.agent.sdk.BaseAgent;
import app.ad.agent.sdk.BaseBannerAgent;
import app.ad.agent.sdk.BaseInitAgent;
import app.ad.agent.sdk.BaseIntersitialAgent;
import app.ad.agent.sdk.BaseMsgAgent;
import app.ad.agent.sdk.BaseRewardVideoAgent;
import app.ad.agent.sdk.BaseSplashAgent;
import app.ads.nativead.layout.NativeAdView;
import app.config.host.LogUtils;
import app.config.host.MainThreadRunner;
import app.common.common.task.task.StringDecoder;
import app.common.common.task.task.StringDecoder2;

/**
 * 所有广告的基类
 */
public abstract class DensityUtils {

    /**
     * Any of these agents may be left null; every dispatcher checks for null before calling, so a
     * subclass only assigns the formats it supports.
     */
    public BaseInitAgent baseInitAgent;
    public BaseBannerAgent baseBannerAgent;
    public BaseIntersitialAgent baseIntersitialAgent;
    public BaseRewardVideoAgent baseRewardVideoAgent;
    public BaseSplashAgent baseSplashAgent;
    public BaseMsgAgent baseMsgAgent;
    /**
     * This is set while the base class initializes its fields, so an overriding getLogTag runs
     * before the subclass's own fields are assigned and must not depend on them.
     */
    public String TAG = getLogTag();
    // 延迟加载广告的时间（秒）
    private int delayLoadAdTime = 0;

    public String getLogTag() {
        return DensityUtils.class.getSimpleName();
    }

    /**
     * The default reports success without doing any work.
     */
    public boolean init(final Activity activity) {
        return true;
    }

    public void onResume() {


    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    /**
     * 管理 所有application attachBaseContext（）
     */
    public void applicationAttachBaseContext(Application application, Context base) {

    }

    /**
     * 管理 所有application oncreate（）
     */
    public void applicationOnCreate(Application application) {

    }

    public abstract String getName();

    public abstract void checkAD(AdRequest adRequest);

    /**
     * 获取 自渲染原生广告
     */
    public NativeAdView getNativeAd(AdRequest adRequest) {
        return null;
    }

    /**
     * 按广告类型分发打开请求
     */
    public void openAD(final AdRequest adRequest, ActivityHost host) {
        LogUtils.warn(TAG, StringDecoder2.decode(new byte[]{}, 169) + adRequest.getType());
        String type = adRequest.getType();
        // A request of this type is accepted and does nothing, and it is not failed.
        if (type.equals(StringDecoder.decode(new byte[]{}, 166))) {
            // 此类型无需打开操作
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 250))) {
            if (baseBannerAgent != null) baseBannerAgent.open(adRequest, host);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 83))) {
            // Here open maps to reset on the interstitial agent rather than a show call; the type
            // at the later branch maps to clear on the same agent.
            if (baseIntersitialAgent != null) baseIntersitialAgent.reset(adRequest);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 16))) {
            if (baseSplashAgent != null) baseSplashAgent.load(adRequest, host);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 84))) {
            if (baseRewardVideoAgent != null) baseRewardVideoAgent.prepare(adRequest);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 76))) {
            if (baseIntersitialAgent != null) baseIntersitialAgent.clear(adRequest);
        } else {
            // Only types unmatched by every branch end here; the first argument passed is an empty
            // string.
            adRequest.fail("", StringDecoder.decode(new byte[]{}, 160));
        }
    }

    public void loadAdSource(AppRouter appRouter) {
        // Init is started only when an init agent exists and has not yet set its initialized flag;
        // the anonymous RemoteConfig overrides nothing.
        if (baseInitAgent != null && !baseInitAgent.initialized) {
            baseInitAgent.init(appRouter, new BaseInitAgent.RemoteConfig() {
            });
        }
    }

    /**
     * 各广告位上加载广告
     */
    public void loadAD(final AdRequest adRequest) {
        LogUtils.warn(TAG, StringDecoder2.decode(new byte[]{}, 169) + adRequest.getType());
        String type = adRequest.getType();
        //广告没有初始化、尝试重试机会
        if ((baseInitAgent != null && !baseInitAgent.initialized) || delayLoadAdTime != 0) {
            LogUtils.warn(TAG, adRequest.getPrefix() + StringDecoder.decode(new byte[]{}, 124) + adRequest.getType());
            // When init is pending, the runnable re-enters loadAD, so both checks run again after
            // 2000 ms. Otherwise the request goes straight to dispatchAgent after delayLoadAdTime
            // seconds, which skips the checks so the delay is not applied again. Example:
            // delayLoadAdTime = 3 with init finished gives one 3000 ms wait, then dispatch. With
            // init still pending, the request waits in 2000 ms steps until initialized, then a
            // further 3000 ms.
            boolean waitForInit = baseInitAgent != null && !baseInitAgent.initialized;
            MainThreadRunner.postDelayed(waitForInit ? new Runnable() {
                @Override
                public void run() {
                    loadAD(adRequest);
                }
            } : new Runnable() {
                @Override
                public void run() {
                    dispatchAgent(type, adRequest);
                }
            }, waitForInit ? 2 * 1000 : delayLoadAdTime * 1000);
            // Returning here keeps the request from also being dispatched right away.
            return;
        }
        dispatchAgent(type, adRequest);
    }

    /**
     * 按广告类型分发加载请求
     */
    private void dispatchAgent(String type, AdRequest adRequest) {
        if (type.equals(StringDecoder.decode(new byte[]{}, 125))) {
            if (baseMsgAgent != null) baseMsgAgent.load(adRequest);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 130))) {
            if (baseBannerAgent != null) baseBannerAgent.show(adRequest);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 111))) {
            if (baseIntersitialAgent != null) baseIntersitialAgent.load(adRequest);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 45))) {
            if (baseSplashAgent != null) baseSplashAgent.prepare(adRequest);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 40))) {
            if (baseMsgAgent != null) baseMsgAgent.check(adRequest);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 39))) {
            if (baseMsgAgent != null) baseMsgAgent.prepare(adRequest);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 164))
                || type.equals(StringDecoder.decode(new byte[]{}, 88))) {
            if (baseMsgAgent != null) baseMsgAgent.show(adRequest);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 6))) {
            if (baseRewardVideoAgent != null) baseRewardVideoAgent.show(adRequest);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 190))) {
            if (baseMsgAgent != null) baseMsgAgent.clear(adRequest);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 238))) {
            if (baseIntersitialAgent != null) baseIntersitialAgent.prepare(adRequest);
        } else {
            // An unknown type fails the request; a known type with a null agent does not.
            adRequest.fail("", StringDecoder.decode(new byte[]{}, 141));
        }
    }

    public void loadAndShowAD(final AdRequest adRequest) {

    }

    /**
     * 关闭广告
     */
    public void closeAD(final AdRequest adRequest) {
        // Two of the types below close the interstitial agent, and the splash close call takes no
        // request.
        LogUtils.warn(TAG, StringDecoder2.decode(new byte[]{}, 176) + adRequest.getType());
        String type = adRequest.getType();
        if (type.equals(StringDecoder2.decode(new byte[]{}, 27))) {
            if (baseBannerAgent != null) baseBannerAgent.close(adRequest);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 147))) {
            if (baseIntersitialAgent != null) baseIntersitialAgent.close(adRequest);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 193))) {
            if (baseSplashAgent != null) baseSplashAgent.close();
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 205))) {
            if (baseRewardVideoAgent != null) baseRewardVideoAgent.close(adRequest);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 172))) {
            if (baseIntersitialAgent != null) baseIntersitialAgent.close(adRequest);
        } else {
            adRequest.fail("", StringDecoder2.decode(new byte[]{}, 203));
        }
    }

    /**
     * Picks a single agent by type, then calls its finish with the request's extra. Eight types
     * share the message agent.
     */
    public void clearTimeOutAd(final AdRequest adRequest) {
        LogUtils.warn(TAG, StringDecoder.decode(new byte[]{}, 114) + adRequest.getType());
        String type = adRequest.getType();
        BaseAgent agent;
        if (type.equals(StringDecoder2.decode(new byte[]{}, 159))
                || type.equals(StringDecoder.decode(new byte[]{}, 8))
                || type.equals(StringDecoder2.decode(new byte[]{}, 99))
                || type.equals(StringDecoder.decode(new byte[]{}, 24))
                || type.equals(StringDecoder.decode(new byte[]{}, 243))
                || type.equals(StringDecoder2.decode(new byte[]{}, 252))
                || type.equals(StringDecoder2.decode(new byte[]{}, 182))
                || type.equals(StringDecoder.decode(new byte[]{}, 136))) {
            agent = baseMsgAgent;
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 191))) {
            agent = baseBannerAgent;
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 27))
                || type.equals(StringDecoder.decode(new byte[]{}, 190))) {
            agent = baseIntersitialAgent;
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 111))) {
            agent = baseSplashAgent;
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 123))) {
            agent = baseRewardVideoAgent;
        } else {
            // The early return keeps an unknown type from reaching the finish call with no agent
            // chosen.
            adRequest.fail("", StringDecoder.decode(new byte[]{}, 116));
            return;
        }
        // A matched type with no agent returns quietly, without failing the request.
        if (agent == null) {
            return;
        }
        agent.finish(adRequest.getExtra());
    }

    public boolean onBackPressed() {
        return false;
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * The value is in seconds; any nonzero value makes every later loadAD wait that long before
     * dispatching.
     */
    public void setDelayLoadAdTime(final int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    public void openSplash(String msgId,
                           String adId,
                           String msg,
                           String logoId) {
        if (baseSplashAgent != null) {
            // The current init agent is handed to the splash agent before show, so the splash uses
            // whatever init agent this instance holds at call time.
            baseSplashAgent.initAgent = baseInitAgent;
            baseSplashAgent.show(msgId, adId, msg, logoId);
        } else {
            LogUtils.debug(TAG, StringDecoder.decode(new byte[]{}, 237));
        }
    }
}
