/*
 * An abstract banner ad view that picks one media source for its native ad and binds itself for
 * display. When ready at construction, it calls setAdResources, which uses the ad's own content
 * view, a bitmap the ad already holds, or a bitmap fetched from the URL given by getImageUrl, and
 * marks the view loaded. The fetch callback attaches tracking and calls setAdText directly; for
 * the other two sources, bindAdModel does that later. Failures go to request.fail when the request
 * id is not -1; otherwise they go to the static AdRequest.report.
 */
package app.ad.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fy.wdxd.mi.R;

import java.util.List;

import app.ad.agent.base.ActivityHost;
import app.ad.agent.base.AdRequest;
import app.ad.agent.base.AdManager;
import app.ads.nativead.layout.AdContainer;
import app.ads.nativead.layout.AdLayoutHelper;
import app.ads.nativead.layout.NativeAdView;
import app.notice.common.task.DensityHelper;
import app.cache.image.loader.bitmap.RemoteConfig;
import app.config.host.LogUtils;
import app.res.text.codec.strings.StringDecoder;
import app.res.text.codec.strings.TextDecoder;

public abstract class BaseAdView extends AdContainerView {
    public BaseAdView(@NonNull Context context, NativeAdView configuration) {
        this(context, null, configuration);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdView builder) {
        this(context, attrs, 0, builder);
    }

    /**
     * A null host is passed here, so if loading finishes inside this call, setAdText binds through
     * the AdManager singleton rather than a host.
     */
    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdView builder) {
        super(context, attrs, defStyleAttr, builder);
        // 如果已准备好，执行布局
        if (isReady()) {
            setAdResources(null);
        }
    }

    /**
     * Returns the first non-empty keyword, or the action text if no keyword qualifies; for example
     * keywords ["", "u"] give "u". Returns null only when no native ad is set.
     */
    public String getImageUrl() {
        if (nativeAd != null) {
            List<String> images = nativeAd.getKeywords();
            if (images != null && images.size() > 0) {
                for (String key : images) {
                    if (!TextUtils.isEmpty(key)) {
                        return key;
                    }
                }
            }
            return nativeAd.getActionText();
        } else {
            return null;
        }
    }

    @Override
    public void setAdResources(ActivityHost adHost) {
        // Relies on nativeAd being set; unlike getImageUrl, this method does not check it for
        // null.
        View mediaView = nativeAd.getContentView();
        if (mediaView != null) {
            // An Android view can have only one parent, so the content view is detached before
            // setMediaViewParams can attach it here.
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            // Setting loaded lets bindAdModel attach tracking and bind later, because this branch
            // does not call setAdText itself.
            loaded = true;
            setMediaViewParams(mediaView);
        } else {
            String imageUrl = getImageUrl();
            //如果图片已存在则直接使用
            if (nativeAd.getImage() != null) {
                loaded = true;
                setImageViewParams(nativeAd.getImage());
            } else {
                if (TextUtils.isEmpty(imageUrl)) {
                    // An id of -1 marks requests that are reported through the static
                    // AdRequest.report instead of request.fail; the fetch failure path below makes
                    // the same choice.
                    if (request.getId() != -1) {
                        request.fail(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 105), "", "");
                    } else {
                        AdRequest.report(request.getConfig(StringDecoder.decode(new byte[]{}, 28)), AdRequest.SplashShared.LOAD_ERROR, request.getExtra());
                    }
                } else {
                    loadImage(imageUrl, new RemoteConfig.AppointEventListener() {
                        @Override
                        public void onSuccess(String url, Bitmap bitmap) {
                            // The request may be null by the time the asynchronous load returns,
                            // so the result is only logged.
                            if (request == null) {
                                LogUtils.info(TextDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 10));
                                return;
                            }
                            if (bitmap == null) {
                                request.fail(TextDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 142), "", "");
                                return;
                            }
                            if (bitmap.isRecycled()) {
                                request.fail(TextDecoder.decode(new byte[]{}, 92), TextDecoder.decode(new byte[]{}, 91), "", "");
                                return;
                            }

                            // Storing the bitmap on the ad means a later call to setAdResources
                            // takes the cached-image branch and skips another fetch.
                            nativeAd.setImage(bitmap);
                            loaded = true;
                            setImageViewParams(bitmap);

                            // 设置广告事件追踪
                            if (layoutHelperBuilder != null) {
                                // Tracking is attached before setAdText, so the click views are
                                // wired by the time the view is bound for display.
                                setAdTracker(layoutHelperBuilder.build());
                            }

                            setAdText(adHost, getAdType());
                        }

                        @Override
                        public void onFailure(String url, String errorMsg) {
                            if (request == null) {
                                LogUtils.info(TextDecoder.decode(new byte[]{}, 114), TextDecoder.decode(new byte[]{}, 219));
                                return;
                            }

                            if (request.getId() != -1) {
                                request.fail(StringDecoder.decode(new byte[]{}, 225), errorMsg, "", "");
                            } else {
                                AdRequest.report(request.getConfig(TextDecoder.decode(new byte[]{}, 76)), AdRequest.SplashShared.LOAD_ERROR, request.getExtra());
                            }
                        }
                    });
                }
            }
        }
    }

    public void setDownloadListener(TextView tv_tip) {
        // Replaces the ad's settings with an anonymous AdSettings that overrides nothing.
        nativeAd.setSettings(new AdContainer.AdSettings() {

        });
    }

    /**
     * 向布局中添加广告来源标签和广告标识
     */
    public void setGGLogo(LinearLayout ll) {
        if (nativeAd == null)
            return;
        // The source label is added only when the subtitle is non-empty; the logo below is added
        // in every case once a native ad exists.
        if (!TextUtils.isEmpty(nativeAd.getSubtitle())) {
            TextView tv_source = new TextView(getContext());
            tv_source.setId(R.id.tv_source);
            // If the colour string does not parse, the label keeps its default background.
            paintBackground(tv_source, StringDecoder.decode(new byte[]{}, 219)); // 默认背景色
            tv_source.setText(nativeAd.getSubtitle());
            tv_source.setPadding(DensityHelper.Converter.dpToPx(getContext(), 5), 0,
                    DensityHelper.Converter.dpToPx(getContext(), 5), 0);
            tv_source.setGravity(Gravity.CENTER);
            tv_source.setTextColor(Color.WHITE);
            tv_source.setTextSize(10);
            tv_source.setText(nativeAd.getSubtitle());
            ll.addView(tv_source, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        int w = DensityHelper.Converter.dpToPx(getContext(), 15);

        ImageView tv_logo = new ImageView(getContext());
        // 优先使用广告自带的标识图片，按其宽高比计算宽度
        if (nativeAd.getIcon() != null) {
            // Keeps the icon's aspect ratio at a fixed 15dp height: at 2x density w starts at
            // 30px, so a 60x20 icon gives 60*30/20 = 90px. Multiplying before dividing keeps
            // integer precision.
            w = nativeAd.getIcon().getWidth() * w / nativeAd.getIcon().getHeight();
            tv_logo.setImageBitmap(nativeAd.getIcon());
        } else {
            // With no icon, the bundled drawable is drawn 30dp wide at the same 15dp height.
            w = DensityHelper.Converter.dpToPx(getContext(), 30);
            tv_logo.setImageResource(R.drawable.w8k);
        }

        tv_logo.setId(R.id.zte);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(w, DensityHelper.Converter.dpToPx(getContext(), 15));
        lp2.leftMargin = DensityHelper.Converter.dpToPx(getContext(), 10);
        ll.addView(tv_logo, lp2);
    }

    /** Paints the view's background; a colour that does not parse (a hidden value) leaves the default. */
    public static void paintBackground(View view, String color) {
        // Color.parseColor throws IllegalArgumentException, a RuntimeException, for an unknown
        // colour; it is logged and the view is left unchanged.
        try {
            view.setBackgroundColor(Color.parseColor(color));
        } catch (RuntimeException e) {
            LogUtils.warn(color, e.getMessage());
        }
    }

    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(TextDecoder.decode(new byte[]{}, 92));

        // With no bitmap, a background colour fills the view as a placeholder.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            paintBackground(imageView, TextDecoder.decode(new byte[]{}, 158));
        }
        return imageView;
    }

    @Override
    public void bindAdModel(ActivityHost adHost) {
        // Does nothing until a media source has been set; for fetched images, the load callback
        // performs these same steps itself.
        if (loaded) {
            if (layoutHelperBuilder != null) {
                setAdTracker(layoutHelperBuilder.build());
            }

            setAdText(adHost, getAdType());
        }
    }

    @Override
    public void setAdText(ActivityHost adHost, String viewKey) {
        // Without a request, no readiness or show events are sent, but the view is still bound
        // below.
        if (request != null) {
            request.notifyReady();
            request.clearState();

            if (request.getId() != -1) {
                // onShow is skipped when the request config value equals the decoded constant,
                // ignoring case.
                if (!TextDecoder.decode(new byte[]{}, 182).equalsIgnoreCase(request.getConfig(TextDecoder.decode(new byte[]{}, 94)))) {
                    request.onShow();
                }
            } else {
                AdRequest.report(request.getConfig(TextDecoder.decode(new byte[]{}, 196)), AdRequest.SplashShared.SHOW_ERROR, request.getExtra());
            }
        }

        // Binding errors are logged and not rethrown, so a failing host cannot crash ad display.
        try {
            if (adHost != null) {
                adHost.bindView(this, viewKey);
            } else {
                AdManager.getInstance().bindView(this, viewKey);
            }
        } catch (Exception e) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, 180), TextDecoder.decode(new byte[]{}, 222), e);
        }
    }

    @Override
    public void setAdTracker(AdLayoutHelper layoutHelper) {
        // The two calls sit in separate try blocks so that a failure in bindLayout, including a
        // ClassCastException when the params are not FrameLayout params, does not stop layout from
        // running.
        try {
            nativeAd.bindLayout(layoutHelper, clickViews, (FrameLayout.LayoutParams) layoutHelper.getView().getLayoutParams());
        } catch (Exception e) {
            LogUtils.error(TextDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 143), e);
        }

        try {
            nativeAd.layout((ViewGroup) layoutHelper.getView(), clickViews, layoutHelper.getView().getLayoutParams());
        } catch (Exception e) {
            LogUtils.error(TextDecoder.decode(new byte[]{}, 81), TextDecoder.decode(new byte[]{}, 80), e);
        }
    }

    public int getTimeout(AdRequest adConfig) {
        // Negative config values fall back to 1000; zero and positive values are returned
        // unchanged, so -1 gives 1000 and 0 stays 0.
        int timeout = adConfig.getInt(StringDecoder.decode(new byte[]{}, 27));
        if (timeout < 0) {
            timeout = 1000;
        }
        return timeout;
    }

    public void loadImage(String url, RemoteConfig.AppointEventListener callback) {
        // Delegates to the RemoteConfig singleton, which reports the result through the listener's
        // onSuccess or onFailure.
        RemoteConfig.getInstance().load(getContext(), url, callback);
    }
}
