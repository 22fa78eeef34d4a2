/*
 * Routes ad requests to a view that renders them and tracks the views and ad data that are live.
 * dispatchNativeAd wraps a request through AdManager, picks a view first by channel and then by ad
 * type and style, and posts show to the main thread after 200 ms. show registers the view under
 * the request id and binds it to a host or to a listener from AdManager. Two SparseArrays keyed by
 * request id hold the cached containers and the live views, and the close listener that show
 * installs clears both entries for that id. Splash ads are kept apart in a single field.
 */
package adsdk.core.ad.nativead.dispatch;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.adapp.AdActivity;

import java.util.List;

import adsdk.base.common.text.codec.StringDecoder;
import adsdk.base.common.text.codec.TextDecoder;
import app.config.host.LogUtils;
import app.config.host.MainThreadRunner;
import app.ad.agent.base.ActivityHost;
import app.ad.agent.base.AdManager;
import app.ad.agent.base.AdRequest;
import ad.nativead.view.NativeAdGifView;
import ad.nativead.view.NativeAdMediaView;
import adsdk.core.ad.nativead.views.PairedAdView;
import app.ad.agent.nativead.view.NativeAdCardView;
import app.ad.agent.view.nativead.EventSink;
import app.ad.banner.AdViewCallback;
import app.ad.banner.CloseListener;
import app.ad.sdk.nativead.view.AppInfoProvider;
import app.ads.nativead.layout.AdContainer;
import app.ads.nativead.layout.NativeAdView;
import app.ads.nativead.render.view.ConfigReader;

/**
 * Desc: 广告统一分配处理
 */
public class RemoteConfig {
    /**
     * Shared instance, created lazily by getInstance; being public, it can also be assigned
     * directly.
     */
    public static RemoteConfig instance;
    public String TAG = StringDecoder.decode(new byte[]{ }, 33);

    /**
     * Cached ad containers keyed by request id; putNativeData keeps the first container stored for
     * an id, and removeNativeData or a view's close listener drops it.
     */
    private SparseArray<AdContainer> nativeDataArray = new SparseArray<>();
    /**
     * Views currently shown, keyed by request id; show fills it through putBaseNativeView, which
     * ignores negative ids.
     */
    private SparseArray<AdViewCallback> nativeViewArray = new SparseArray<>();
    /**
     * Held outside nativeViewArray: a splash request with id -1 is skipped by putBaseNativeView,
     * so show's close listener resets this field instead.
     */
    private AdViewCallback nativeSplashView;

    /**
     * 根据配置信息
     */
    private AdViewCallback getMsgViewByOpentype(Context context, AdRequest request, NativeAdView config) {
        // Compares adType against each decoded constant in turn, and the first match wins; a type
        // that matches none leaves the result null.
        String adType = request.getAdType();
        int adStyle = request.getAdStyle();
        AdViewCallback msgView = null;
        if (adType.equals(StringDecoder.decode(new byte[]{ }, 127))) {
            msgView = new EventSink(context, config);
        } else if (adType.equals(TextDecoder.decode(new byte[]{ }, 53))) {
            msgView = new EventSink(context, config);
        } else if (adType.equals(StringDecoder.decode(new byte[]{ }, 212))) {
            msgView = new NativeAdCardView(context, config);
        } else if (adType.equals(StringDecoder.decode(new byte[]{ }, 149))) {
            // Launches AdActivity with the request id as an extra and leaves msgView null;
            // NEW_TASK is needed because dispatchNativeAd passes the Application, not an Activity,
            // as context.
            Intent intent = new Intent(context, AdActivity.class);
            intent.putExtra(StringDecoder.decode(new byte[]{ }, 101), request.getId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (adType.equals(StringDecoder.decode(new byte[]{ }, 151))) {
            // Styles 16 to 18 use AppInfoProvider, style 27 depends on the request group, and
            // every other style falls back to NativeAdGifView.
            switch (adStyle) {
                case 16:
                case 17:
                case 18:
                    msgView = new AppInfoProvider(context, config);
                    break;
                case 27:
                    // 同组有两个请求时使用组合视图
                    String gameId = request.getParam(StringDecoder.decode(new byte[]{ }, 33));
                    List<AdRequest> requests = AdManager.getInstance().parseRequests(gameId);
                    // With a non-empty gameId and exactly two grouped requests, a PairedAdView is
                    // built; zero or one request gives NativeAdGifView, while null or three
                    // requests leave msgView null, which the caller then treats as a render
                    // failure.
                    if (!TextUtils.isEmpty(gameId) && requests != null && requests.size() == 2) {
                        msgView = new PairedAdView(context, gameId);
                    } else if (requests != null && requests.size() < 2) {
                        msgView = new NativeAdGifView(context, config);
                    }
                    break;
                default:
                    msgView = new NativeAdGifView(context, config);
                    break;
            }
        } else if (adType.equals(TextDecoder.decode(new byte[]{ }, 249))) {
            // Style 5 gives a card, styles 6 to 8 give a media view, and any other style also
            // gives a card; for example 7 gives media and 9 gives card.
            if (adStyle == 5) {
                msgView = new NativeAdCardView(context, config);
            } else if (adStyle > 5 && adStyle < 9) {
                msgView = new NativeAdMediaView(context, config);
            } else {
                msgView = new NativeAdCardView(context, config);
            }
        }
        return msgView;
    }

    /**
     * 根据配置信息
     */
    private AdViewCallback getMsgViewByOpentype(Context context, List<AdRequest> requests, List<NativeAdView> configs) {
        AdViewCallback msgView = null;

        for (int i = 0; i < requests.size(); i++) {
            if (!requests.get(i).getAdType().equals(StringDecoder.decode(new byte[]{ }, 182))) {
                break;
            }
        }
        return msgView;
    }

    /**
     * 广告展示
     */
    private void show(AdRequest request, ActivityHost host, AdViewCallback view) {
        // A request id of -1 marks the splash view, so this listener clears nativeSplashView
        // rather than the two id-keyed arrays.
        view.setOnCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                if (request.getId() != -1) {
                    removeBaseNativeView(request.getId());
                    removeNativeData(request.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        // Registering the view before binding means it can already be found by id through
        // getBaseNativeViewById or eventCallBack while binding runs.
        putBaseNativeView(request.getId(), view);
        // With no host, AdManager builds a listener for the request, as showNatSplash always does.
        if (host != null) {
            view.bindAd(host);
        } else {
            view.bindAd(AdManager.getInstance().createListener(request));
        }
    }

    /**
     * 关闭嵌入广告
     */
    public boolean closeEmbeddedAd(AdRequest request) {
        // Merges the incoming request into the cached one, then dismisses the view under that id;
        // nothing happens when AdManager has no cached request.
        AdRequest cache = AdManager.getInstance().findRequestByKey(request.getId());
        if (cache != null) {
            cache.merge(request);

            AdViewCallback contentView = nativeViewArray.get(request.getId());
            if (contentView != null) {
                contentView.dismiss();
            }
        }
        return false;
    }

    /**
     * 关闭广告对象
     */
    public void closeNativeAD(String slotName) {
        try {
            // Scans the cached data for the first entry whose placement equals slotName and that
            // still has a live view, and closes only that one; any exception, such as a container
            // with a null player, is logged instead of thrown.
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdRequest requestTemp = nativeDataArray.valueAt(i).getPlayer();
                LogUtils.debug(TextDecoder.decode(new byte[]{ }, 249), TextDecoder.decode(new byte[]{ }, 147) + requestTemp.getPlacement());
                if (TextUtils.equals(requestTemp.getPlacement(), slotName) && nativeViewArray.get(requestTemp.getId()) != null) {
                    LogUtils.warn(TextDecoder.decode(new byte[]{ }, 35), StringDecoder.decode(new byte[]{ }, 212) + requestTemp.getId());
                    closeNativeAdById(requestTemp.getId());
                    return;
                }
            }
        } catch (Exception e) {
            LogUtils.error(StringDecoder.decode(new byte[]{ }, 138), TextDecoder.decode(new byte[]{ }, 164), e);
        }
    }

    /**
     * 关闭广告对象
     */
    public void closeNativeAdById(int requestId) {
        // Negative ids make getBaseNativeViewById return null, so the call does nothing for them.
        AdViewCallback baseNativeView = getBaseNativeViewById(requestId);
        if (baseNativeView != null) {
            baseNativeView.dismiss();
        }
    }

    /**
     * 分发广告展示
     */
    public boolean dispatchNativeAd(final AdRequest request, ActivityHost host) {
        LogUtils.info(TAG, StringDecoder.decode(new byte[]{ }, 249) + request.getId());
        String channel = request.getChannel();
        AdContainer data = AdManager.getInstance().wrapRequest(request);

        Application application = AdManager.getInstance().getApplication();
        // Casting before the null check is harmless, since casting null yields null.
        final NativeAdView nativeAd = (NativeAdView) data;

        String slotName = request.getSlotName();
        if (data == null) {
            LogUtils.info(TAG, StringDecoder.decode(new byte[]{ }, 155));
            return false;
        }

        AdViewCallback msgView = null;
        // The first channel renders through ConfigReader unless the ad type matches one constant,
        // the second always chooses by type, the third always uses EventSink, and any other
        // channel records an error and drops the cached data.
        if (channel.equals(StringDecoder.decode(new byte[]{ }, 22))) {
            if (!request.getAdType().equals(StringDecoder.decode(new byte[]{ }, 146))) {
                request.setExtra(StringDecoder.decode(new byte[]{ }, 239), request.getParam(TextDecoder.decode(new byte[]{ }, 111)));
                msgView = new ConfigReader(application, nativeAd);
                request.setExtra(StringDecoder.decode(new byte[]{ }, 133), TextDecoder.decode(new byte[]{ }, 37));
            } else {
                msgView = getMsgViewByOpentype(application, request, nativeAd);
            }
        } else if (channel.equals(TextDecoder.decode(new byte[]{ }, 22))) {
            msgView = getMsgViewByOpentype(application, request, nativeAd);
            // A null view for this one ad type counts as handled, so true is returned without
            // anything being shown.
            if (msgView == null && StringDecoder.decode(new byte[]{ }, 241).equals(request.getAdType())) {
                return true;
            }
        } else if (channel.equals(TextDecoder.decode(new byte[]{ }, 230))) {
            msgView = new EventSink(application, nativeAd);
        } else {
            request.setError(StringDecoder.decode(new byte[]{ }, 45), StringDecoder.decode(new byte[]{ }, 147) + slotName);
            LogUtils.info(TAG, TextDecoder.decode(new byte[]{ }, 102) + slotName);
            removeNativeData(request.getId());
            return false;
        }
        //广告渲染错误验证统一处理
        if (msgView == null) {
            // Dropping the cached data here makes isPending return false, so a later dispatch for
            // this id starts from a fresh state.
            request.setError(StringDecoder.decode(new byte[]{ }, 138), StringDecoder.decode(new byte[]{ }, 81));
            LogUtils.info(TAG, StringDecoder.decode(new byte[]{ }, 171));
            removeNativeData(request.getId());
            return false;
        }
        final AdViewCallback view = msgView;
        // 延迟 200 毫秒后展示
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                show(request, host, view);
            }
        }, 200L);
        // True means only that show was scheduled; errors thrown later inside show are not
        // reported to the caller.
        return true;
    }

    /**
     * 广告事件回调
     */
    public void eventCallBack(int requestId, int type, Object value) {
        // Only event type 1 is acted on, forwarding a click to the registered view, and value is
        // not read.
        AdViewCallback contentView = nativeViewArray.get(requestId);
        if (type == 1) {
            contentView.onClick();
        }
    }

    public AdViewCallback getBaseNativeViewById(int id) {
        if (id >= 0) {
            return nativeViewArray.get(id);
        }
        return null;
    }

    /**
     * 获取广告对象
     */
    public Object getNativeDataById(int id) {
        if (id >= 0) {
            return nativeDataArray.get(id);
        }
        return null;
    }

    /**
     * 打开嵌入广告
     */
    public boolean openEmbeddedAd(AdContainer data,
                                  ActivityHost host) {
        try {
            // Unlike dispatchNativeAd, this shows at once with no delay and always uses
            // ConfigReader; any Throwable, such as a failed cast of data to NativeAdView, yields
            // false.
            show(data.getPlayer(), host, new ConfigReader(AdManager.getInstance().getApplication(), (NativeAdView) data));
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void putBaseNativeView(int id, AdViewCallback nativeView) {
        if (id >= 0) {
            nativeViewArray.put(id, nativeView);
        }
    }

    /**
     * 广告数据缓存
     */
    public void putNativeData(int id, Object object) {
        if (id >= 0) {
            // The first write wins: a second put for the same id keeps the original container, and
            // a value that is not an AdContainer throws ClassCastException.
            if (nativeDataArray.get(id) == null) {
                nativeDataArray.put(id, (AdContainer) object);
            }
        }
    }

    /**
     * 移除View
     */
    public void removeBaseNativeView(int id) {
        if (id >= 0) {
            nativeViewArray.remove(id);
        }
    }

    /**
     * 清除广告数据
     */
    public void removeNativeData(int id) {
        LogUtils.debug(TAG, TextDecoder.decode(new byte[]{ }, 136));
        // There is no id range check here; an id that is absent, negative ones included, only logs
        // a message.
        AdContainer object = nativeDataArray.get(id);
        if (object != null) {
            LogUtils.debug(TAG, TextDecoder.decode(new byte[]{ }, 119) + id + StringDecoder.decode(new byte[]{ }, 226) + nativeDataArray.size());
            nativeDataArray.remove(id);
            LogUtils.debug(TAG, StringDecoder.decode(new byte[]{ }, 18) + nativeDataArray.size());
        } else {
            LogUtils.debug(TAG, TextDecoder.decode(new byte[]{ }, 22) + id);
        }
    }

    /**
     * Created lazily on the first call, and the same instance is returned after that.
     */
    public static RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    /**
     * 广告数据是否已缓存
     */
    public boolean isPending(AdRequest request) {
        // True from putNativeData until the entry is removed by a close, a failed dispatch or an
        // unknown channel.
        return nativeDataArray.get(request.getId()) != null;
    }

    public void info(String msg) {
        LogUtils.info(TAG, msg);
    }

    public void showNatSplash(AdContainer container) {
        // Dismissing the previous splash first keeps at most one splash view held, then the new
        // EventSink replaces it.
        if (nativeSplashView != null) {
            nativeSplashView.dismiss();
        }
        AdRequest request = container.getPlayer();
        nativeSplashView = new EventSink(AdManager.getInstance().getApplication(), (NativeAdView) container);
        show(request, AdManager.getInstance().createListener(request), nativeSplashView);
    }


}
