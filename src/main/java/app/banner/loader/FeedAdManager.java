/*
 * Drives native feed ads through the dispatcher RemoteConfig, keyed by request id. load builds a
 * NativeAdView for the request and stores it under that id. show asks the dispatcher to display
 * it, and close and clear act on the same id, so load must come before them for a given request.
 * openNativeSplash is separate: it hands a freshly built view straight to the splash path without
 * registering it.
 */
package app.banner.loader;

import app.ad.agent.base.ActivityHost;
import app.ad.agent.base.AdManager;
import app.ad.agent.base.AdRequest;
import app.ads.nativead.layout.NativeAdView;
import adsdk.core.ad.nativead.dispatch.RemoteConfig;

/**
 * 信息流（原生）广告：广告数据登记到原生广告分发器，由分发器按配置选择视图展示
 */
public class FeedAdManager {

    public boolean initialize() {
        return true;
    }

    /**
     * 加载：为请求建立原生广告数据并登记
     */
    public void load(AdRequest request) {
        // Building and storing the view cannot report failure here, so the request is always told
        // it loaded and then that it is ready, in that order.
        RemoteConfig.getInstance().putNativeData(request.getId(), new NativeAdView(AdManager.getInstance().getApplication(), request));
        request.onLoaded();
        request.onReady();
    }

    /**
     * 展示
     */
    public void show(AdRequest request, ActivityHost host) {
        // If the dispatcher returns false, the request gets a failure report with empty reason
        // strings.
        if (!RemoteConfig.getInstance().dispatchNativeAd(request, host)) {
            request.reportFail("", "", "", "");
        }
    }

    /**
     * 关闭
     */
    public void close(AdRequest request) {
        RemoteConfig.getInstance().closeNativeAdById(request.getId());
    }

    /**
     * 清除
     */
    public void clear(AdRequest request) {
        RemoteConfig.getInstance().removeNativeData(request.getId());
    }

    /**
     * 无宿主打开：原生开屏
     */
    public void openNativeSplash(AdRequest request) {
        // The view is not stored through putNativeData, so close and clear by id are not used for
        // it.
        RemoteConfig.getInstance().showNatSplash(new NativeAdView(AdManager.getInstance().getApplication(), request));
    }
}
