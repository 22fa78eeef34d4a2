/*
 * Builds and shows a native ad card. setupViews inflates one of two layouts chosen by a remote
 * mode value. When a native ad is present, it also fills in the text, the call-to-action and the
 * host app's name, version and icon, registers the clickable views, and adds the layout to this
 * view. Media then arrives through setImageViewParams (a bitmap) or setMediaViewParams (a media
 * view), and each places content in bannerContainer with the logo row at the bottom right.
 * setAdText starts a four-second countdown that shows the remaining seconds on the close text and
 * then dismisses, and dismiss cancels that timer before delegating. The fields assigned in
 * setupViews are read by every later call, so setupViews has to run first.
 */
package app.ad.agent.view.nativead;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fy.wdxd.mi.R;
import com.adbutton.ActionButton;
import com.mellalio.RatioFrameLayout;

import app.ad.agent.base.ActivityHost;
import app.ad.agent.base.AdRequest;
import app.ads.nativead.layout.AdLayoutHelper;
import app.ads.nativead.layout.NativeAdView;
import app.ad.banner.BaseAdView;
import app.cache.image.loader.bitmap.RemoteConfig;
import app.config.host.LogUtils;
import app.core.crypto.strings.decoder.StringDecoder2;
import app.core.crypto.strings.decoder.StringDecoder;

public class EventSink extends BaseAdView {
    /**
     * Created in setupViews and started in setAdText; it stays null until setupViews runs, which
     * the null checks in setAdText and dismiss allow for.
     */
    public CountDownTimer countDownTimer;
    /**
     * Ratio-keeping container that receives the media (image or media view) and, after it, the
     * logo row.
     */
    public RatioFrameLayout bannerContainer;
    public ViewGroup adRoot;
    public TextView closeText;
    /**
     * Android throws if a view that already has a parent is added again, so this row can be placed
     * by only one of setImageViewParams and setMediaViewParams per instance.
     */
    public LinearLayout logoRow;

    public EventSink(Context context, NativeAdView nativeAd) {
        super(context, nativeAd);
    }

    /**
     * Adds a full-size image with a full-size mask on top. For a null bitmap it falls back to
     * getImageUrl, adds an empty image plus the mask at once, and fills the image when loadImage
     * succeeds. With a null bitmap and an empty URL nothing is added.
     */
    public final void setupMediaContainer(RatioFrameLayout mediaContainer, Bitmap bitmap) {
        if (null != bitmap) {
            ImageView imageView = createImageView(getContext(), bitmap);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            mediaContainer.addView(imageView, params);

            // Overlay mask drawn above the media image
            ImageView maskView = new ImageView(getContext());
            // FIT_XY stretches the mask to the container's bounds whatever its aspect.
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.eb1);
            FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(-1, -1);
            // Added after the image, so the FrameLayout draws it on top.
            mediaContainer.addView(maskView, maskParams);
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                mediaContainer.addView(imageView, params);

                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.eb1);
                FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(-1, -1);
                mediaContainer.addView(maskView, maskParams);

                loadImage(imageUrl, new RemoteConfig.AppointEventListener() {
                    @Override
                    public void onSuccess(String url, Bitmap result) {
                        // The request can be gone by the time the load returns; the bitmap is then
                        // dropped.
                        if (null == request) {
                            LogUtils.info(StringDecoder.decrypt(new byte[]{}, 10), StringDecoder.decrypt(new byte[]{}, 247));
                            return;
                        }

                        if (result == null) {
                            LogUtils.warn(StringDecoder2.decrypt(new byte[]{}, 173), StringDecoder2.decrypt(new byte[]{}, 43));
                            return;
                        }

                        LogUtils.warn(StringDecoder2.decrypt(new byte[]{}, 28), StringDecoder2.decrypt(new byte[]{}, 80));

                        // imageView is the empty view already added to mediaContainer, captured by
                        // this callback.
                        imageView.setImageBitmap(result);
                    }

                    @Override
                    public void onFailure(String url, String error) {
                        LogUtils.warn(StringDecoder2.decrypt(new byte[]{}, 140), StringDecoder2.decrypt(new byte[]{}, 240) + error);
                    }
                });
            }
        }
        LogUtils.warn(StringDecoder.decrypt(new byte[]{}, 190), StringDecoder.decrypt(new byte[]{}, 174));
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // A null bitmap marks the ad as not loaded. When the request's id is not -1, one string
        // entry is blanked; otherwise the request's value is written through AdRequest.setValue
        // under the SplashShared key.
        if (bitmap == null) {
            LogUtils.warn(StringDecoder2.decrypt(new byte[]{}, 250), StringDecoder2.decrypt(new byte[]{}, 115));
            if (request.getId() != -1) {
                request.putString(StringDecoder.decrypt(new byte[]{}, 209), "");
            } else {
                AdRequest.setValue(request.getString(StringDecoder.decrypt(new byte[]{}, 233)), AdRequest.SplashShared.KEY, request.getValue());
            }
            this.loaded = false;
        } else {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(bitmap);
            imageView.setId(R.id.vf9);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            FrameLayout.LayoutParams imageLp = new FrameLayout.LayoutParams(-1, -1);
            // 17 is Gravity.CENTER.
            imageLp.gravity = 17;
            // Images under 150 pixels on either side keep their pixel size instead of filling; for
            // example, a 120x300 bitmap is shown at 120x300, centred.
            if (w < 150 || h < 150) {
                imageLp.width = w;
                imageLp.height = h;
            }
            // Only landscape bitmaps change the ratio; for example, 600x300 gives 2.0. Portrait or
            // square bitmaps keep the container's current ratio.
            if (w > h) {
                bannerContainer.setRatio(((float) w) * 1.0f / ((float) h));
            }

            bannerContainer.addView(imageView, imageLp);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            bannerContainer.addView(logoRow, lp);
            setGGLogo(logoRow);
        }
    }

    @Override
    public String getAdType() {
        return StringDecoder.decrypt(new byte[]{}, 16);
    }

    /**
     * Setting even an empty listener makes this whole view clickable, so taps that reach it are
     * consumed and do nothing.
     */
    private void setListener(ActionButton actionButton) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        closeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventSink.this.dismiss();
            }
        });

        setDownloadListener(actionButton.getButtonView());
    }

    /**
     * Reads the host app's own package info. A NameNotFoundException is only printed, leaving the
     * three views unchanged.
     */
    public final void fillAppInfo() {
        TextView appNameText = adRoot.findViewById(R.id.ykh);
        TextView appVersionText = adRoot.findViewById(R.id.l2d);
        ImageView appIconView = adRoot.findViewById(R.id.p0e);
        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo info = pm.getPackageInfo(getContext().getPackageName(), 0);
            int stringId = info.applicationInfo.labelRes;
            appNameText.setText(getContext().getResources().getString(stringId));
            appVersionText.setText(info.versionName);
            Drawable icon = info.applicationInfo.loadIcon(pm);
            appIconView.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAdText(ActivityHost adInfo, String adValue) {
        super.setAdText(adInfo, adValue);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void setupViews() {
        RatioFrameLayout ratioFrameLayout;
        // Mode 0 selects layout yv4 and screen orientation 0; any other value selects u54 and
        // orientation 1.
        int bannerMode = app.remote.config.StringDecoder.obtainInstance().getMode();

        if (bannerMode == 0) {
            adRoot = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.yv4, null);
        } else {
            adRoot = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.u54, null);
        }
        TextView adTitleView = adRoot.findViewById(R.id.title_text);
        closeText = adRoot.findViewById(R.id.u07);
        bannerContainer = adRoot.findViewById(R.id.tjz);
        TextView adDescriptionView = adRoot.findViewById(R.id.cvz);
        final ActionButton actionButton2 = adRoot.findViewById(R.id.qia);
        actionButton2.getButtonView().setId(R.id.uio);
        logoRow = new LinearLayout(getContext());
        logoRow.setOrientation(LinearLayout.HORIZONTAL);
        logoRow.setId(R.id.xaq);
        // The base class reads these id mappings through layoutHelperBuilder. The icon id is the
        // one just given to the action button's inner view, and the media view id is the logo
        // row's id.
        AdLayoutHelper.Builder layoutBuilder = new AdLayoutHelper.Builder(adRoot);
        layoutBuilder.setIconId(R.id.uio);
        layoutBuilder.setCallToActionId(R.id.title_text);
        layoutBuilder.setTitleId(R.id.cvz);
        layoutBuilder.setBodyId(R.id.tjz);
        layoutBuilder.setMediaViewId(R.id.xaq);
        layoutHelperBuilder = layoutBuilder;

        if (bannerMode == 0) {
            ratioFrameLayout = this.bannerContainer;
            ratioFrameLayout.setScreenOrientation(0);
        } else {
            ratioFrameLayout = this.bannerContainer;
            ratioFrameLayout.setScreenOrientation(1);
        }

        // Shows the remaining seconds on the close button and dismisses after four seconds
        countDownTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onFinish() {
                dismiss();
            }

            @Override
            public void onTick(long u) {
                // Converts to whole seconds and shows one more; for example, 2500 ms left gives l
                // = 2 and the text shows 3.
                final long l = u / 1000;

                if (getCloseText(EventSink.this) != null && l < 4) {
                    getCloseText(EventSink.this).setVisibility(View.VISIBLE);
                    getCloseText(EventSink.this).setText(StringDecoder.decrypt(new byte[]{}, 68) + (l + 1) + StringDecoder2.decrypt(new byte[]{}, 197));
                }
            }
        };

        // The cast assumes this view's layout params are FrameLayout params; other params would
        // throw ClassCastException.
        View adActionButton = adRoot.findViewById(R.id.j_r);
        adActionButton.setBackgroundColor(Color.WHITE);
        adActionButton.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) adActionButton.getLayoutParams();
        params2.setMargins(0, 0, 0, 0);
        adActionButton.setLayoutParams(params2);
        clickViews.add(adActionButton);

        // Without a native ad, the text, colours, app info and listeners are skipped, and adRoot
        // is never added to this view.
        if (nativeAd == null) {
            return;
        }

        if (actionButton2 != null) try {
            actionButton2.setButtonColor(Color.parseColor(StringDecoder.decrypt(new byte[]{}, 176)));
            actionButton2.setRipplesColor(Color.parseColor(StringDecoder2.decrypt(new byte[]{}, 231)));
        } catch (RuntimeException e) {
            // a colour that does not parse (a hidden value) leaves the default
        }

        // An empty title becomes "", while an empty description or action text is replaced by a
        // fixed string.
        String adTitle = !TextUtils.isEmpty(nativeAd.getTitle()) ? nativeAd.getTitle() : "";
        String adDescription = !TextUtils.isEmpty(nativeAd.getDescription()) ? nativeAd.getDescription() : StringDecoder2.decrypt(new byte[]{}, 106);
        String adActionText = !TextUtils.isEmpty(nativeAd.getActionText()) ? nativeAd.getActionText() : StringDecoder.decrypt(new byte[]{}, 26);
        // The view found as title_text receives the description. adDescriptionView receives the
        // title, or the description when the title is empty; for example, an empty title with
        // description D puts D in both views.
        if (adTitleView != null) {
            if (!TextUtils.isEmpty(adDescription)) {
                adTitleView.setText(adDescription);
            }
        }
        if (!TextUtils.isEmpty(adTitle) || !TextUtils.isEmpty(adDescription)) {
            if (TextUtils.isEmpty(adTitle)) {
                adTitle = adDescription;
            }
            adDescriptionView.setVisibility(View.VISIBLE);
            adDescriptionView.setText(adTitle);
        }
        clickViews.add(bannerContainer);
        clickViews.add(actionButton2);
        actionButton2.getButtonView().setText(adActionText);
        fillAppInfo();
        setListener(actionButton2);
        LogUtils.warn(StringDecoder2.decrypt(new byte[]{}, 22), StringDecoder2.decrypt(new byte[]{}, 71));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        // The inflated layout is added to this view only after all its content is set.
        addView(adRoot, params);
    }

    @Override
    public void setMediaViewParams(View ggMedia) {
        // Width fills the container, height wraps, and the view is centred.
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(-1, -2);
        lp2.gravity = Gravity.CENTER;
        float ratio = 1.3333334f;
        // Sets a 4:3 ratio on the container before any media is added.
        bannerContainer.setRatio(ratio);
        LogUtils.warn(StringDecoder2.decrypt(new byte[]{}, 180), StringDecoder.decrypt(new byte[]{}, 154) + ratio);
        // With a null bitmap this goes through getImageUrl, so any image and mask sit beneath
        // ggMedia, which is added afterwards.
        setupMediaContainer(bannerContainer, null);
        bannerContainer.addView(ggMedia, lp2);
        FrameLayout.LayoutParams rightBottomLp = new FrameLayout.LayoutParams(-2, -2);
        rightBottomLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        bannerContainer.addView(logoRow, rightBottomLp);
        setGGLogo(logoRow);
    }

    /**
     * Static accessor the anonymous timer uses to reach closeText; it returns null before
     * setupViews runs.
     */
    public static TextView getCloseText(EventSink goAd) {
        return goAd.closeText;
    }

    public static AdRequest getFailCount(EventSink goAd) {
        return goAd.request;
    }

    @Override
    public void dismiss() {
        // Cancelling stops further ticks and keeps onFinish from calling dismiss a second time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.dismiss();
    }

    @Override
    public boolean isReady() {
        // Always returns true. As a side effect it gives this view match-parent, centred layout
        // params.
        FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(-1, -1);
        rootLayoutParams.gravity = Gravity.CENTER;
        setLayoutParams(rootLayoutParams);
        return true;
    }
}
