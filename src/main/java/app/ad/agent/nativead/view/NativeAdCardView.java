/*
 * Builds and runs a native ad card on top of BaseAdView. setupViews reads the ad style from the
 * request. For styles 9, 10 and 11 it wraps the ad's content view under a close icon
 * (setupCloseButton); for every other style it inflates a card with title, description, close and
 * action views (bindViews). Both paths leave an AdLayoutHelper builder in layoutHelperBuilder.
 * bindAd then calls isReady, which sizes the card by style, and either hands off to bindAdModel or
 * builds the tracker itself and starts the action-button pulse through setAdText. The media and
 * image callbacks fill bannerContainer with a picture under an overlay, and dismiss recycles the
 * held bitmap.
 */
package app.ad.agent.nativead.view;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fy.wdxd.mi.R;
import com.mellalio.RatioFrameLayout;

import app.ad.agent.base.ActivityHost;
import app.ads.nativead.layout.AdLayoutHelper;
import app.ads.nativead.layout.NativeAdView;
import app.ad.banner.BaseAdView;
import app.notice.common.task.DensityHelper;
import app.cache.image.loader.bitmap.RemoteConfig;
import app.config.host.LogUtils;
import app.guard.strings.codec.impl.StringDecoder;
import app.guard.strings.codec.impl.StringDecoder2;

public class NativeAdCardView extends BaseAdView {

    /**
     * Root child of the card, added by whichever setup path runs; the layout helper builder is
     * created around it.
     */
    public ViewGroup adFrame;
    public RatioFrameLayout bannerContainer;
    public ImageView closeView;
    public LinearLayout logoRow;
    public TextView descriptionText, titleText, downloadButton;
    /**
     * Pixel height chosen by isReady and applied as the card's layout height.
     */
    public int heightPx;
    /**
     * Bitmap owned by this view: the RGB_565 copy or the URL-loaded image, recycled and cleared in
     * dismiss.
     */
    public Bitmap adBitmap;
    /**
     * Copied from the request in setupViews; isReady, bindViews and the setup branch all depend on
     * it being set first.
     */
    public int adStyle;

    public NativeAdCardView(Context context, NativeAdView nativeAd) {
        super(context, nativeAd);
        StringDecoder.failCount(new byte[]{}, 90);
    }

    @Override
    public void setAdText(ActivityHost activity, String data) {
        // Runs the base behaviour first; the pulse is added only when an action button exists,
        // which happens only after bindViews, so styles 9 to 11 get no animation.
        super.setAdText(activity, data);

        if (null == downloadButton) {
            return;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // Each animator scales the button from full size down to 80% and back; the two run
        // together so both axes shrink at once.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(downloadButton,
                StringDecoder2.failCount(new byte[]{}, 199), 1f, 0.8f, 1f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(downloadButton,
                StringDecoder2.failCount(new byte[]{}, 236), 1f, 0.8f, 1f);
        //设置变化次数
        objectAnimatorX.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimatorY.setRepeatCount(ObjectAnimator.INFINITE);
        //设置变化周期
        animatorSet.setDuration(1000);
        //动画组合
        animatorSet.play(objectAnimatorX).with(objectAnimatorY);

        // Kept in the inherited animator field before starting, so code outside this method can
        // reach the running set.
        animator = animatorSet;
        animatorSet.start();

    }

    @Override
    public boolean isReady() {

        boolean smallIcon = false;
        int height = 100;
        // 按排版设置标题、描述行数及高度
        switch (adStyle) {
            case 1:
                descriptionText.setLines(2);
                smallIcon = true;
                height = 80;
                break;
            case 2:
                descriptionText.setLines(2);
                smallIcon = true;
                break;
            case 3:
                descriptionText.setLines(3);
                smallIcon = true;
                height = 120;
                break;
            case 4:
                descriptionText.setLines(3);
                smallIcon = true;
                height = 150;
                break;
            case 9:
                height = 50;
                break;
            case 10:
                height = 80;
                break;
            case 11:
                break;
            default:
                // Any style without its own case is treated as a compact one-line card of 50 dp.
                titleText.setLines(1);
                descriptionText.setLines(1);
                height = 50;
                smallIcon = true;
                break;
        }

        heightPx = DensityHelper.dpToPx(getContext(), height);
        // Full width with the style's fixed height; the card keeps this height whatever its
        // content measures.
        setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, heightPx));

        return smallIcon;
    }

    @Override
    public void setupViews() {
        adStyle = request.getAdStyle();
        if (adStyle != 9
                && adStyle != 10
                && adStyle != 11) {
            // Only the card styles get text and action views; styles 9 to 11 show just the ad
            // content with a close icon.
            bindViews();
        } else {
            setupCloseButton();// 关闭按钮
        }
        // The whole card is registered as a clickable area in the inherited clickViews list.
        clickViews.add(this);
        setListeners();
    }

    /**
     *  设置交互
     */
    public final void setListeners() {
        // 广告关闭
        if (closeView != null) {
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing goes through this class's dismiss, which also recycles the held
                    // bitmap.
                    dismiss();
                }
            });
        }
        // 点击广告区域
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // 广告点击按钮
        if (downloadButton != null) {
            // Only the card styles have an action button to wire up.
            setDownloadListener(downloadButton);
        }
    }

    @Override
    public void bindAd(ActivityHost activity) {
        // A card that already has a parent is not bound again; the request is failed and the
        // method returns before any sizing.
        if (getParent() != null) {
            LogUtils.info(StringDecoder.failCount(new byte[]{}, 229), StringDecoder.failCount(new byte[]{}, 65) + this);
            request.fail(StringDecoder.failCount(new byte[]{}, 205), StringDecoder2.failCount(new byte[]{}, 254), "", "");
            return;
        }
        if (isReady()) {
            bindAdModel(activity);
        } else {
            // For styles 9 to 11 the view marks itself loaded, builds the tracker from the builder
            // if one was stored, and runs setAdText with this view's ad type.
            loaded = true;
            if (layoutHelperBuilder != null) {
                setAdTracker(layoutHelperBuilder.build());
            }
            setAdText(activity, getAdType()); // 手动触发
        }
    }


    /**
     * 关闭按钮与广告图标
     */
    public final void setupCloseButton() {
        // Lays out a full-size frame. The ad content sits in a container offset by half the close
        // size, and the 18 dp close icon goes at the top-left corner. The close view is added
        // last, so FrameLayout draws it above the content.
        FrameLayout.LayoutParams layoutParams;
        addView(adFrame = new FrameLayout(getContext()), new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        AdLayoutHelper.Builder adLayoutBuilder = new AdLayoutHelper.Builder(adFrame);
        // R.id.tjz is the id given to logoContainer below, so the helper's body is the container
        // holding the ad content view.
        adLayoutBuilder.setBodyId(R.id.tjz);
        layoutHelperBuilder = adLayoutBuilder;
        int closeSize = DensityHelper.dpToPx(getContext(), 18f);
        // 获取广告图标
        if (null != nativeAd.getContentView()) {
            View adLogo = nativeAd.getContentView();
            try{
                // A view can have only one parent, so the content view is detached from any
                // earlier parent before it is added here. A failure is only printed and execution
                // continues.
                if (adLogo.getParent() != null) {                           // 容错，adlogo父view存在
                    ((ViewGroup) adLogo.getParent()).removeView(adLogo);    // 移位，adlogo父view,从父view唯一
                }
            }catch (Throwable t){
                t.printStackTrace();
            }

            FrameLayout logoContainer = new FrameLayout(getContext());

            logoContainer.setId(R.id.tjz);

            int iconSize = MATCH_PARENT;
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
            iconParams.gravity = Gravity.TOP | Gravity.LEFT;
            // Top and left margins of half the close size push the content so the close icon
            // overlaps its corner.
            iconParams.topMargin = iconParams.leftMargin = closeSize / 2;

            logoContainer.addView(adLogo);
            adFrame.addView(logoContainer, iconParams);
        }
        closeView = new ImageView(getContext());
        closeView.setImageResource(R.drawable.native_close);
        // 设置图片宽高
        layoutParams = new FrameLayout.LayoutParams(closeSize, closeSize);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        adFrame.addView(closeView, layoutParams);

    }

    public final void bindViews() {
        ViewGroup.LayoutParams layoutParams;

        // Inflated with no root, so the layout's own root params are dropped and replaced by
        // full-size params when it is added.
        adFrame = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.al8, null);
        addView(adFrame, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        titleText = findViewById(R.id.n1w);
        descriptionText = findViewById(R.id.wjf);
        closeView = findViewById(R.id.ddy);
        logoRow = findViewById(R.id.xaq);
        // The same R.id.tjz is used as the helper's body id, and logoRow's R.id.xaq as its media
        // view id.
        bannerContainer = findViewById(R.id.tjz);

        View buttonArrow = findViewById(R.id.dfp);

        AdLayoutHelper.Builder adLayoutBuilder = new AdLayoutHelper.Builder(adFrame);
        adLayoutBuilder.setBodyId(R.id.tjz);
        adLayoutBuilder.setMediaViewId(R.id.xaq);
        layoutHelperBuilder = adLayoutBuilder;

        // Starts from a fallback label, replaced by the ad title when one exists; the result
        // becomes the action button's text.
        String appName = StringDecoder2.failCount(new byte[]{}, 209);
        if (!TextUtils.isEmpty(nativeAd.getTitle())) {
            appName = nativeAd.getTitle();
        }
        if (!TextUtils.isEmpty(nativeAd.getTitle())) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(nativeAd.getTitle());
        } else {
            titleText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(nativeAd.getDescription())) {
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(nativeAd.getDescription());
        } else {
            descriptionText.setVisibility(View.GONE);
        }
        // An empty title is hidden above and then shown again here with fallback text, so
        // titleText always ends visible.
        if (TextUtils.isEmpty(nativeAd.getTitle())) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(StringDecoder2.failCount(new byte[]{}, 10));
        }
        // 7.不同排版不同交互控件
        layoutParams = buttonArrow.getLayoutParams();
        // Style 4 uses the iy8 button and stretches buttonArrow to full width; every other card
        // style uses uio with wrap-content width.
        if (adStyle == 4) {
            downloadButton = findViewById(R.id.iy8);
            layoutHelperBuilder.setIconId(R.id.iy8);
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
            downloadButton = findViewById(R.id.uio);
            layoutHelperBuilder.setIconId(R.id.uio);
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        downloadButton.setVisibility(View.VISIBLE);
        downloadButton.setText(appName);

        // Reassigning the edited params applies the width change.
        buttonArrow.setLayoutParams(layoutParams);

        // 8.关闭按钮位置
        String adText = nativeAd.getSubtitle();
        // The close icon moves to the right edge only when the subtitle equals one specific
        // string. The cast assumes closeView sits in a RelativeLayout, and its nonzero id serves
        // as the rule's true value.
        if (!TextUtils.isEmpty(adText) && StringDecoder2.failCount(new byte[]{}, 233).equals(adText)) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeView.getId());
        }
    }

    @Override
    public void setMediaViewParams(View mediaView) {

        // Uses a fixed 1.6 ratio because the media view gives no bitmap size. bannerContainer is
        // assigned only in bindViews.
        float ratio = 1.6F;
        bannerContainer.setRatio(ratio);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        int rightMargin = DensityHelper.dpToPx(getContext(), 4F);
        params.rightMargin = rightMargin;
        params.gravity = Gravity.CENTER;

        Bitmap bannerImgBitmap = nativeAd.getImage();
        addBackground(bannerContainer, bannerImgBitmap);
        // Added after the background layers, so the media view is drawn on top of them, with a 4
        // dp right margin.
        bannerContainer.addView(mediaView, params);
        LogUtils.debug(StringDecoder2.failCount(new byte[]{}, 146), StringDecoder2.failCount(new byte[]{}, 152));

        setGGLogo(logoRow);
    }

    @Override
    public void setImageViewParams(Bitmap bannerImgBitmap) {
        ImageView bannerView = new ImageView(getContext());
        bannerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bannerView.setImageBitmap(bannerImgBitmap);
        bannerView.setId(R.id.vf9);
        // Ratio comes from the image itself; for example, 1200 by 750 pixels gives 1.6.
        float ratio = (float) bannerImgBitmap.getWidth() / bannerImgBitmap.getHeight();
        bannerContainer.setRatio(ratio);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        // The background layer gets a mutable RGB_565 copy, which this view owns and recycles. The
        // foreground ImageView keeps showing the original bitmap.
        adBitmap = bannerImgBitmap.copy(Bitmap.Config.RGB_565, true);
        addBackground(bannerContainer, adBitmap);
        bannerContainer.addView(bannerView, params);
        int childCount = bannerContainer.getChildCount();
        LogUtils.debug(StringDecoder.failCount(new byte[]{}, 116), StringDecoder2.failCount(new byte[]{}, 162) + childCount);

        setGGLogo(logoRow);
    }

    /**
     * Handles three cases. With a bitmap it stacks a center-cropped image under an eb1 overlay.
     * With only a URL it adds an empty image view and the overlay, then fills the image when the
     * load finishes. With neither it calls paintBackground.
     */
    public final void addBackground(RatioFrameLayout container, Bitmap icon) {
        if (null != icon) {
            LogUtils.debug(StringDecoder.failCount(new byte[]{}, 3), StringDecoder2.failCount(new byte[]{}, 162));

            final int w = icon.getWidth();
            final int h = icon.getHeight();
            ImageView iconView = createImageView(getContext(), icon);
            iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(iconView, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            ImageView background = new ImageView(getContext());
            background.setScaleType(ImageView.ScaleType.FIT_XY);
            background.setImageResource(R.drawable.eb1);
            container.addView(background, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                LogUtils.debug(StringDecoder.failCount(new byte[]{}, 131), StringDecoder.failCount(new byte[]{}, 14));

                final ImageView iconView = createImageView(getContext(), null);
                FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
                fl.gravity = Gravity.CENTER;
                container.addView(iconView, fl);
                ImageView background = new ImageView(getContext());
                background.setScaleType(ImageView.ScaleType.FIT_XY);
                background.setImageResource(R.drawable.eb1);
                container.addView(background, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

                loadImage(imageUrl, new RemoteConfig.AppointEventListener() {
                    @Override
                    public void onSuccess(String url, Bitmap bm) {
                        // A null request means the ad was removed before the load finished, so the
                        // callback does nothing.
                        if (request == null) { // 已经移除掉
                            LogUtils.info(StringDecoder.failCount(new byte[]{}, 200), StringDecoder2.failCount(new byte[]{}, 4));
                            return;
                        }
                        if (null != bm) {
                            LogUtils.warn(StringDecoder.failCount(new byte[]{}, 126), StringDecoder.failCount(new byte[]{}, 165));
                            // Storing the loaded bitmap in adBitmap lets dismiss recycle it.
                            adBitmap = bm;
                            iconView.setImageBitmap(adBitmap);
                        } else {
                            LogUtils.warn(StringDecoder.failCount(new byte[]{}, 80), StringDecoder.failCount(new byte[]{}, 53));
                            // A success callback without a bitmap falls back to painting the
                            // background, the same as a failure.
                            paintBackground(container, StringDecoder2.failCount(new byte[]{}, 108));
                        }
                    }

                    @Override
                    public void onFailure(String url, String error) {
                        if (request == null) {
                            LogUtils.info(StringDecoder2.failCount(new byte[]{}, 253), StringDecoder2.failCount(new byte[]{}, 82));
                            return;
                        }
                        LogUtils.warn(StringDecoder.failCount(new byte[]{}, 222), StringDecoder2.failCount(new byte[]{}, 230) + error);
                        paintBackground(container, StringDecoder.failCount(new byte[]{}, 106));
                    }
                });
            } else {
                LogUtils.debug(StringDecoder2.failCount(new byte[]{}, 76), StringDecoder.failCount(new byte[]{}, 102));
                paintBackground(container, StringDecoder.failCount(new byte[]{}, 93));
            }
        }
        // Runs on every path, including before an asynchronous load has finished.
        LogUtils.warn(StringDecoder.failCount(new byte[]{}, 30), StringDecoder2.failCount(new byte[]{}, 101));
    }

    @Override
    public String getAdType() {
        // The same value is passed to setAdText from bindAd.
        return StringDecoder2.failCount(new byte[]{}, 109);
    }

    @Override
    public void dismiss() {
        // The base dismiss runs first. The recycled check stops a second recycle, and clearing the
        // field makes a repeated dismiss skip this block.
        super.dismiss();

        // 回收icon
        if (adBitmap != null && !adBitmap.isRecycled()) {
            adBitmap.recycle();
            adBitmap = null;
        }
    }

}
