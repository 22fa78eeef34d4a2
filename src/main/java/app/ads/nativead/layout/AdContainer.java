/*
 * Carries the assets of one native ad (texts, bitmaps, keywords, a content view) together with the
 * AdRequest it came from and the caller's layout and video listeners. Both layout entry points
 * first call the registered listener. Then, when the request exists and its id is not -1, they
 * write one of two key/value pairs to it, chosen by isEnabled(), and call attach(). release()
 * resets the request, recycles the main image, drops every listener and asset reference and
 * finally releases the request, so the object should not be reused afterwards.
 */
package app.ads.nativead.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.config.host.LogUtils;
import app.ad.agent.base.AdRequest;
import app.util.text.codec.StringDecoder;
import app.util.text.codec.StringDecoder2;

/**
 * Holds the texts, images, views and listeners of one native ad.
 */
public class AdContainer {
    /**
     * The request this ad was loaded for. Every use null-checks it, and an id of -1 makes both
     * layout methods skip reporting to it.
     */
    public AdRequest player;
    public AdSettings settings;
    public String title;
    public String subtitle;
    public String actionText;
    public String description;
    public String label;
    public String clickUrl;
    public Bitmap image;
    public Bitmap icon;
    /**
     * Starts empty and becomes null after release(), so getKeywords() then returns null.
     */
    public List<String> keywords = new ArrayList<>();
    public LayoutCallback layoutCallback;
    public AdCallback callback;
    public View contentView;
    public LayoutListener layoutListener;
    public VideoAdListener videoListener;
    public Object tag;

    public AdContainer() {
    }

    /**
     * The context is accepted but not kept; only the request is stored.
     */
    public AdContainer(Context context, AdRequest player) {
        this.player = player;
    }

    public String getDescription() {
        return description;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * The layout listener, if set, is called before the request is updated. With no listener and
     * no request the call does nothing. The pair passed to setValue depends only on isEnabled().
     */
    public void bindLayout(final AdLayoutHelper container, List<View> colorPanels, final FrameLayout.LayoutParams containerParams) {
        if (null != layoutListener) {
            layoutListener.onLayout(container, colorPanels, containerParams);
        }
        // Reports the binding to the ad request once it has a slot
        if ((null != player) && (player.getId() != -1)) {
            if (player.isEnabled()) {
                player.setValue(StringDecoder.decode(new byte[]{}, 195), StringDecoder2.decode(new byte[]{}, 96));
            } else {
                player.setValue(StringDecoder.decode(new byte[]{}, 122), StringDecoder2.decode(new byte[]{}, 236));
            }
            player.attach();
        }
    }

    public String getTitle() {
        return title;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /**
     * Delegates to layoutWithParams. baseCenterParams must really be FrameLayout.LayoutParams, or
     * the cast throws ClassCastException.
     */
    public void layout(final ViewGroup container, List<View> clickable, final ViewGroup.LayoutParams baseCenterParams) {
        layoutWithParams(container, clickable, (FrameLayout.LayoutParams) baseCenterParams);
    }

    public Bitmap getIcon() {
        return icon;
    }

    /**
     * reset() is called on the request first and release() last, after the other references are
     * cleared. Only the main image is recycled, and only if it is not already recycled. The icon
     * is just dropped, not recycled.
     */
    public void release() {
        if (null != player) {
            player.reset();
        }
        LogUtils.warn(StringDecoder.decode(new byte[]{}, 219), StringDecoder2.decode(new byte[]{}, 4));
        if (null != image && !image.isRecycled()) {
            image.recycle();
        }
        image = null;
        icon = null;
        if (null != tag) {
            tag = null;
        }
        if (null != keywords) {
            keywords.clear();
            keywords = null;
        }
        if (null != callback) {
            callback = null;
        }
        if (null != layoutCallback) {
            layoutCallback = null;
        }
        if (null != settings) {
            settings = null;
        }
        if (null != videoListener) {
            videoListener = null;
        }
        if (null != this.player) {
            this.player.release();
        }
        if (null != contentView) {
            contentView = null;
        }
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getActionText() {
        return actionText;
    }

    public String getLabel() {
        return label;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setSettings(AdSettings settings) {
        this.settings = settings;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    /**
     * Same flow as bindLayout but for a plain ViewGroup and layoutCallback. The listener and
     * callback are separate fields, so setting one does not serve the other, and the two methods
     * write different key/value pairs.
     */
    public void layoutWithParams(final ViewGroup container, List<View> clickable, final FrameLayout.LayoutParams baseCenterParams) {
        if (null != layoutCallback) {
            layoutCallback.onLayout(container, clickable, baseCenterParams);
        }
        // Reports the binding to the ad request once it has a slot
        if ((null != player) && (player.getId() != -1)) {
            if (player.isEnabled()) {
                player.setValue(StringDecoder2.decode(new byte[]{}, 31), StringDecoder2.decode(new byte[]{}, 32));
            } else {
                player.setValue(StringDecoder2.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 163));
            }
            player.attach();
        }
    }

    public AdRequest getPlayer() {
        return player;
    }

    /**
     * Receives the AdLayoutHelper form of the container from bindLayout.
     */
    public interface LayoutListener {
        void onLayout(AdLayoutHelper container, List<View> actionPanels, FrameLayout.LayoutParams containerParams);
    }

    public interface AdCallback {

    }

    /**
     * Receives the raw ViewGroup from layout and layoutWithParams.
     */
    public interface LayoutCallback {
        void onLayout(ViewGroup container, List<View> actionPanels, FrameLayout.LayoutParams containerParams);
    }

    public interface VideoAdListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdComplete();

        void onVideoError(int errorCode, String message);

        void onVideoAdPaused();

        void onVideoAdContinuePlay();
    }

    public interface AdSettings {

    }
}
