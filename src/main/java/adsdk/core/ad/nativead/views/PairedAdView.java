/*
 * Builds one NativeAdGifView for each native ad in a game id's request list and drives them as a
 * group: binding and clicks fan out to every child, and closing any child closes them all.
 * setOnCloseListener wires each child's close to dismiss, which reports to the outer listener
 * once.
 */
package adsdk.core.ad.nativead.views;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ad.nativead.view.NativeAdGifView;
import app.ad.agent.base.ActivityHost;
import app.ad.agent.base.AdManager;
import app.ad.agent.base.AdRequest;
import app.ad.banner.AdViewCallback;
import app.ad.banner.CloseListener;
import app.ads.nativead.layout.AdContainer;
import app.ads.nativead.layout.NativeAdView;

/**
 * 同组两个请求的组合视图：各自展示，关闭其一时一起关闭
 */
public class PairedAdView implements AdViewCallback {
    public final List<AdViewCallback> views = new ArrayList<>();
    public CloseListener closeListener;

    public PairedAdView(Context context, String gameId) {
        // A null list leaves views empty; requests whose wrapper is not a NativeAdView are skipped
        // without a view.
        List<AdRequest> requests = AdManager.getInstance().parseRequests(gameId);
        if (requests == null) {
            return;
        }
        for (AdRequest request : requests) {
            AdContainer data = AdManager.getInstance().wrapRequest(request);
            if (data instanceof NativeAdView) {
                views.add(new NativeAdGifView(context, (NativeAdView) data));
            }
        }
    }

    @Override
    public void setOnCloseListener(CloseListener listener) {
        closeListener = listener;
        for (AdViewCallback view : views) {
            // Each child gets a listener that calls dismiss rather than the outer listener, so the
            // outer listener hears once per group, not once per child.
            view.setOnCloseListener(new CloseListener() {
                @Override
                public void onClose() {
                    dismiss();
                }
            });
        }
    }

    @Override
    public void bindAd(ActivityHost host) {
        for (AdViewCallback view : views) {
            view.bindAd(host);
        }
    }

    @Override
    public void onClick() {
        for (AdViewCallback view : views) {
            view.onClick();
        }
    }

    @Override
    public void dismiss() {
        if (views.isEmpty()) {
            return;
        }
        // Copying and clearing the list first makes the nested dismiss calls that children trigger
        // return early at the isEmpty check; when there were no views, closeListener is never
        // called.
        List<AdViewCallback> shown = new ArrayList<>(views);
        views.clear();
        for (AdViewCallback view : shown) {
            view.dismiss();
        }
        if (closeListener != null) {
            closeListener.onClose();
        }
    }
}
