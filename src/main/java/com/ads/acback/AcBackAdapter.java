/*
 * Adapts an ad source's lifecycle calls onto the RemoteConfig singleton, forwarding each load,
 * open, close, timeout and splash call to one of its methods with the arguments unchanged.
 * loadAdSource is the only code here that writes the shared static isAcBackOpen flag, so the flag
 * reflects the configuration read at the most recent source load.
 */
package com.ads.acback;

import android.app.Activity;

import com.lorsano.AdConfigHelper;

import app.banner.loader.RemoteConfig;
import adsdk.common.text.codec.strings.StringDecoder;
import adsdk.common.text.codec.strings.StringDecoder2;
import app.ad.agent.base.AdRequest;
import app.ad.agent.base.DensityUtils;
import app.ad.agent.base.AppRouter;
import app.ad.agent.base.AdManager;
import app.ad.agent.base.ActivityHost;
import app.config.host.LogUtils;

public class AcBackAdapter extends DensityUtils {


    public static final String adapterName = StringDecoder.decode(new byte[]{}, 105);
    public static final String TAG = StringDecoder2.decode(new byte[]{}, 139);

    /**
     * 开话屏是否开启
     */
    public static boolean isAcBackOpen;


    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 139),
                StringDecoder.decode(new byte[]{}, 150));
        return true;
    }

    @Override
    public void onDestroy() {
        // Hands RemoteConfig the activity that AdManager currently reports, before the superclass
        // teardown runs.
        RemoteConfig.getInstance().onActivity(AdManager.getInstance().currentActivity());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.info(StringDecoder.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 86));
    }

    @Override
    public void checkAD(AdRequest adRequest) {
    }

    @Override
    public String getName() {
        return StringDecoder2.decode(new byte[]{}, 29);
    }

    @Override
    public void loadAdSource(AppRouter appRouter) {
        RemoteConfig.getInstance().requestConfig(appRouter.getAdSource());
        // The config request is issued first and the flag is read after it; readValue never
        // returns null, so calling equals on its result cannot throw.
        isAcBackOpen = AdConfigHelper.readValue(StringDecoder.decode(new byte[]{}, 139)).equals(StringDecoder.decode(new byte[]{}, 214));
    }

    @Override
    public void closeAD(AdRequest adRequest) {
        RemoteConfig.getInstance().handleStatus(adRequest);
    }

    @Override
    public void openAD(AdRequest adRequest, ActivityHost activityHost) {
        RemoteConfig.getInstance().dispatch(adRequest, activityHost);
    }

    @Override
    public void loadAD(AdRequest adRequest) {
        RemoteConfig.getInstance().enqueue(adRequest);
    }

    @Override
    public void clearTimeOutAd(AdRequest adRequest) {
        RemoteConfig.getInstance().resetAll(adRequest);
    }

    @Override
    public void openSplash(String scene, String source, String oid, String actionStr) {
        RemoteConfig.getInstance().requestWithParams(scene, source, oid, actionStr);
    }

    /**
     * Overload that takes an existing request instead of scene and source strings, and registers
     * it with its action string through addCallback rather than requestWithParams.
     */
    public void openSplash(AdRequest adRequest, String actionStr) {
        RemoteConfig.getInstance().addCallback(adRequest, actionStr);
    }

}
