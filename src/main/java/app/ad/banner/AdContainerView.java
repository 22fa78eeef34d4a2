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


    public NativeAdView ringBuffer;

    public AdRequest failCount;

    public AdLayoutHelper.Builder addCallback;

    public List<NativeAdView> adList;

    public List<AdRequest> adControllers;

    public AdContainerView(@NonNull Context context, NativeAdView ringBuffer) {
        this(context, null, ringBuffer);
    }

    public AdContainerView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdView ringBuffer) {
        this(context, attrs, 0, ringBuffer);
    }

    public AdContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdView ringBuffer) {
        super(context, attrs, defStyleAttr);
        this.ringBuffer = ringBuffer;
        if (ringBuffer != null && ringBuffer.getMediaPlayer() != null) {
            this.ringBuffer = ringBuffer;
            this.failCount = ringBuffer.getMediaPlayer();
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

    public CloseListener closeListener;

    @Override
    public void setOnCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }


    @Override
    public void bindAd(ActivityHost activity) {
        if (failCount == null) {
            LogUtils.info(StringDecoder.decrypt(new byte[0], 160), StringDecoder2.decrypt(new byte[0], 198));
            return;
        }
        if (getParent() != null) {
            LogUtils.info(StringDecoder2.decrypt(new byte[0], 5), StringDecoder2.decrypt(new byte[0], 67) + this);
            failCount.fail(StringDecoder2.decrypt(new byte[0], 96), StringDecoder2.decrypt(new byte[0], 155), "", "");
        } else {
            bindAdModel(activity);
        }
    }

    public Animator animator;

    @Override
    public void onClick() {
    }

    public List<View> closeButton = new ArrayList<View>();

    /**
     * Releases the view; closeType 1 also notifies the listener, updates the ad request state
     * and drops the held references.
     */
    public void closeAd(int closeType) {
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
            closeButton.clear();
        } catch (Exception e) {
            LogUtils.error(StringDecoder2.decrypt(new byte[0], 203), StringDecoder2.decrypt(new byte[0], 141), e);
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }
        if (closeType == 1) {
            try {
                if (closeListener != null) {
                    closeListener.onClose();
                }
                if (failCount != null) {
                    if (failCount.getId() != -1) {
                        failCount.reset();
                    } else {
                        AdRequest.put(failCount.formatKey(StringDecoder.decrypt(new byte[0], 165)), AdRequest.DefaultValue.ZERO, failCount.getContext());
                        AdRequest.put(failCount.formatKey(StringDecoder2.decrypt(new byte[0], 191)), AdRequest.DefaultValue.FALSE, failCount.getContext());
                        AdRequest.put(failCount.formatKey(StringDecoder.decrypt(new byte[0], 77)), AdRequest.DefaultValue.EMPTY, failCount.getContext());
                    }
                    failCount.onClose();
                }
            } catch (Exception e) {
                LogUtils.error(StringDecoder2.decrypt(new byte[0], 23), StringDecoder2.decrypt(new byte[0], 217), e);
            }

            try {
                if (ringBuffer != null) {
                    ringBuffer.release();
                    ringBuffer = null;
                }
                closeListener = null;
                addCallback = null;
                failCount = null;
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
