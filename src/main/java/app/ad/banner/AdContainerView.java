/*
 * Base frame layout that hosts a native ad view and its ad request, leaving view setup, text,
 * tracking, media and resources to subclasses. The constructor takes the request from the native
 * ad's getMediaPlayer and calls setupViews only when one exists. bindAd logs and returns without a
 * request, fails the request when the view already has a parent, and otherwise delegates to
 * bindAdModel. closeAd tears down the animation, child views and click views, and for close type 1
 * also notifies the listener, resets or overwrites the request's stored state, and drops the held
 * references; dismiss takes that full path.
 */
package app.ad.banner;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.ad.agent.base.ActivityHost;
import app.ad.agent.base.AdRequest;
import app.ads.nativead.layout.AdLayoutHelper;
import app.ads.nativead.layout.NativeAdView;
import app.config.host.LogUtils;
import app.toast.ViewUtils;
import app.core.internal.strings.StringDecoder;
import app.core.internal.strings.StringDecoder2;

public abstract class AdContainerView extends FrameLayout implements AdViewCallback {


    public Bitmap bitmap;

    public boolean loaded;


    public NativeAdView nativeAd;

    public AdRequest request;

    public AdLayoutHelper.Builder layoutHelperBuilder;

    public List<NativeAdView> adList;

    public List<AdRequest> adControllers;

    public AdContainerView(@NonNull Context context, NativeAdView nativeAd) {
        this(context, null, nativeAd);
    }

    public AdContainerView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdView nativeAd) {
        this(context, attrs, 0, nativeAd);
    }

    /**
     * setupViews runs inside the superclass constructor, before a subclass's own field
     * initializers, so implementations cannot rely on those fields yet; without a request the view
     * stays empty and request stays null.
     */
    public AdContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdView nativeAd) {
        super(context, attrs, defStyleAttr);
        this.nativeAd = nativeAd;
        if (nativeAd != null && nativeAd.getMediaPlayer() != null) {
            this.nativeAd = nativeAd;
            this.request = nativeAd.getMediaPlayer();
            setupViews();
        }
    }


    public abstract void setupViews();

    public abstract void bindAdModel(ActivityHost activity);

    public abstract void setAdText(ActivityHost activity, String text);

    public abstract void setAdTracker(AdLayoutHelper tracker);

    public abstract void setImageViewParams(Bitmap bitmap);

    public abstract void setMediaViewParams(View mediaView);

    public abstract void setAdResources(ActivityHost activity);

    public abstract String getAdType();

    public abstract boolean isReady();


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Called during a full close and then set to null, so it fires at most once per registration.
     */
    public CloseListener closeListener;

    @Override
    public void setOnCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }


    @Override
    public void bindAd(ActivityHost activity) {
        if (request == null) {
            LogUtils.info(StringDecoder.decrypt(new byte[0], 160), StringDecoder2.decrypt(new byte[0], 198));
            return;
        }
        // A parent means the view is already attached, so the request is reported as failed
        // instead of being bound a second time.
        if (getParent() != null) {
            LogUtils.info(StringDecoder2.decrypt(new byte[0], 5), StringDecoder2.decrypt(new byte[0], 67) + this);
            request.fail(StringDecoder2.decrypt(new byte[0], 96), StringDecoder2.decrypt(new byte[0], 155), "", "");
        } else {
            bindAdModel(activity);
        }
    }

    /**
     * Cancelled and cleared first in closeAd, before any views are removed.
     */
    public Animator animator;

    @Override
    public void onClick() {
    }

    /**
     * Cleared on every closeAd call, whatever the close type.
     */
    public List<View> clickViews = new ArrayList<View>();

    /**
     * Releases the view; closeType 1 also notifies the listener, updates the ad request state
     * and drops the held references.
     */
    public void closeAd(int closeType) {
        // Each teardown step has its own try, so a logged exception in one step does not stop the
        // later ones.
        try {
            if (this.animator != null) {
                this.animator.cancel();
                this.animator = null;
            }
        } catch (Exception e) {
            LogUtils.error(StringDecoder2.decrypt(new byte[0], 214), StringDecoder2.decrypt(new byte[0], 141), e);
        }

        try {
            this.removeAllViews();
            ViewUtils.removeFromParent(this);
            clickViews.clear();
        } catch (Exception e) {
            LogUtils.error(StringDecoder2.decrypt(new byte[0], 203), StringDecoder2.decrypt(new byte[0], 141), e);
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }
        // Any other value, for example 0, does only the visual teardown above and keeps the
        // listener, request and native ad.
        if (closeType == 1) {
            try {
                if (closeListener != null) {
                    closeListener.onClose();
                }
                if (request != null) {
                    // For example, an id of 5 calls reset(), while an id of -1 instead writes
                    // zero, false and empty defaults through three formatKey-keyed puts.
                    if (request.getId() != -1) {
                        request.reset();
                    } else {
                        AdRequest.put(request.formatKey(StringDecoder.decrypt(new byte[0], 165)), AdRequest.DefaultValue.ZERO, request.getContext());
                        AdRequest.put(request.formatKey(StringDecoder2.decrypt(new byte[0], 191)), AdRequest.DefaultValue.FALSE, request.getContext());
                        AdRequest.put(request.formatKey(StringDecoder.decrypt(new byte[0], 77)), AdRequest.DefaultValue.EMPTY, request.getContext());
                    }
                    // Runs in both branches, after the stored state is updated and before the
                    // references below are cleared.
                    request.onClose();
                }
            } catch (Exception e) {
                LogUtils.error(StringDecoder2.decrypt(new byte[0], 23), StringDecoder2.decrypt(new byte[0], 217), e);
            }

            // Cleared last so the listener and request calls above still see them; a later bindAd
            // on this instance then returns early because request is null.
            try {
                if (nativeAd != null) {
                    nativeAd.release();
                    nativeAd = null;
                }
                closeListener = null;
                layoutHelperBuilder = null;
                request = null;
            } catch (Exception e) {
                LogUtils.error(StringDecoder2.decrypt(new byte[0], 135), StringDecoder.decrypt(new byte[0], 15), e);
            }
        }
    }


    @Override
    public void dismiss() {
        closeAd(1);
    }

}
