/*
 * Builds a native ad view from a template picked by the request's ad style, filling a title,
 * subtitle, description and a media area with an image or a media view, plus a logo row placed at
 * its bottom right. setupViews must run first, because it calls inflateTemplate, which sets
 * adFrame and adds the layout that every later findViewById searches. It registers the clickable
 * views, fills the texts and hides the close button. setAdText later shows the close button, after
 * a delay taken from the request, and starts a looping button animation. dismiss recycles the
 * bitmap held in imageBitmap.
 */
package app.ad.sdk.nativead.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fy.wdxd.mi.R;
import com.mellalio.RatioFrameLayout;

import app.cache.image.loader.bitmap.RemoteConfig;
import app.config.host.LogUtils;
import app.ad.agent.base.ActivityHost;
import app.ads.nativead.layout.NativeAdView;
import app.ad.banner.BaseAdView;
import app.ads.nativead.layout.AdLayoutHelper;
import app.ads.nativead.layout.AdContainer;
import app.util.text.codec.strings.StringDecoder;
import app.util.text.codec.strings.TextDecoder;

public class AppInfoProvider extends BaseAdView {

    /**
     * Close button, hidden at the end of setupViews and made visible by setAdText; clicking it
     * calls dismiss.
     */
    public ImageView closeView;
    public RatioFrameLayout mediaFrame;
    public TextView subtitleText;
    public TextView titleView;
    public TextView descriptionText;
    /**
     * Holds either the RGB_565 copy made in setImageViewParams or the bitmap delivered by
     * loadImage; dismiss recycles it and sets it to null.
     */
    public Bitmap imageBitmap;
    public View adFrame;
    /**
     * Read from the request in inflateTemplate, where any value other than 16 or 17 is replaced by
     * 16; formatTitle checks it.
     */
    public int templateStyle;
    /**
     * Horizontal LinearLayout created in setupViews with id R.id.xaq, then added on top of
     * mediaFrame by the media setup methods.
     */
    public LinearLayout logoRow;
    public int layoutId;//模板布局资源ID

    public AppInfoProvider(@NonNull Context context, @NonNull NativeAdView nativeAd) {
        super(context, nativeAd);
    }

    /**
     * 为控件设置点击事件等
     */
    private void setViewListener(final TextView adTitle) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        nativeAd.setSettings(new AdContainer.AdSettings() {

        });
        // On each layout pass, R.id.loi is resized to adFrame's size if it is smaller in either
        // dimension. For example, adFrame 720x400 and loi 720x300 gives loi 720x400, and the next
        // pass finds equal sizes and removes the listener.
        adFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View container = adFrame;
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();

                // The cast requires adFrame's layout params to be FrameLayout.LayoutParams, which
                // in turn requires a FrameLayout parent; the copy keeps its margins and gravity.
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) layoutParams);

                int desiredWidth = adFrame.getWidth();
                int desiredHeight = adFrame.getHeight();

                View adMainFrame = adFrame.findViewById(R.id.loi);

                int currentWidth = adMainFrame.getWidth();
                int currentHeight = adMainFrame.getHeight();

                if (currentWidth < desiredWidth || currentHeight < desiredHeight) {
                    frameLayoutParams.width = desiredWidth;
                    frameLayoutParams.height = desiredHeight;
                    adMainFrame.setLayoutParams(frameLayoutParams);
                } else {
                    // Removing the listener once the sizes match stops the check from running on
                    // every later layout pass.
                    adFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // Closing goes through dismiss, so the held bitmap is recycled at the same time.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });

    }

    @Override
    public void setImageViewParams(Bitmap image) {
        // This view shows the original bitmap, while the copy made below goes to fillAdImage and
        // is the one dismiss recycles.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(image);
        imageView.setId(R.id.vf9);
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        imageLayoutParams.gravity = Gravity.CENTER;
        // Bitmap.copy returns a new mutable bitmap in RGB_565, which uses 2 bytes per pixel.
        imageBitmap = image.copy(Bitmap.Config.RGB_565, true);
        // The bitmap is not null, so fillAdImage adds the image view and the eb1 overlay first;
        // the view added next is drawn above both.
        fillAdImage(mediaFrame, imageBitmap);

        // 占位容器添加图片
        mediaFrame.addView(imageView, imageLayoutParams);

        // 附加Logo的位置和图片，需要在占位容器中添加好后进行操作，否则会在占位容器中被压在下面
        FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        logoLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaFrame.addView(logoRow, logoLayoutParams);
        // Called after logoRow is attached to mediaFrame.
        setGGLogo(logoRow);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        //媒体视图大小和位置
        FrameLayout.LayoutParams mediaLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mediaLayoutParams.gravity = Gravity.CENTER;

        //设置图片和Logo的父布局的宽高比
        mediaFrame.setRatio(1.6f);
        LogUtils.warn(StringDecoder.decode(new byte[]{}, 212), TextDecoder.decode(new byte[]{}, 111) + 1.6f);

        // If nativeAd has no image, fillAdImage falls back to loading from getImageUrl.
        fillAdImage(mediaFrame, nativeAd.getImage());

        // 占位容器添加媒体视图
        if (mediaView instanceof ConstraintLayout) {
            // A ConstraintLayout is added without new params, so it keeps its own layout params
            // and is not forced to MATCH_PARENT and centred.
            mediaFrame.addView(mediaView);
        } else {
            mediaFrame.addView(mediaView, mediaLayoutParams);
        }

        // 附加Logo的位置和图片，需要在占位容器中添加好后进行操作，否则会在占位容器中被压在下面
        FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        logoLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        // 设置广告Logo图标的资源图片
        mediaFrame.addView(logoRow, logoLayoutParams);
        setGGLogo(logoRow);
    }

    @Override
    public void setupViews() {
        // Must come first: adFrame and every view found below exist only after the template is
        // inflated.
        inflateTemplate();
        // The helper's IDs are shared with fields below: body R.id.tjz is mediaFrame, media view
        // R.id.cvz is subtitleText, call to action R.id.title_text is descriptionText, and icon
        // R.id.xaq is the ID given to logoRow.
        AdLayoutHelper.Builder vh = new AdLayoutHelper.Builder(adFrame);
        //标题
        vh.setTitleId(R.id.uio);
        vh.setBodyId(R.id.tjz);
        vh.setIconId(R.id.xaq);
        vh.setCallToActionId(R.id.title_text);
        vh.setMediaViewId(R.id.cvz);
        // Kept in the inherited layoutHelperBuilder field, not used further here.
        layoutHelperBuilder = vh;

        // findViewById searches this view, whose only child added here is the inflated template.
        closeView = findViewById(R.id.u07);
        logoRow = new LinearLayout(getContext());
        descriptionText = findViewById(R.id.title_text);
        mediaFrame = findViewById(R.id.tjz);

        subtitleText = findViewById(R.id.cvz);

        titleView = findViewById(R.id.uio);

        // ------- 图片和广告Logo部分 --------

        // 父布局设置为水平方向
        logoRow.setOrientation(LinearLayout.HORIZONTAL);
        // 设置Logo容器的ID
        logoRow.setId(R.id.xaq);

        // 注册SDK中可点击的按钮和区域
        clickViews.add(adFrame);
        clickViews.add(mediaFrame);
        clickViews.add(titleView);

        // 有内容则显示，否则隐藏
        String adTitle;
        if (!TextUtils.isEmpty(nativeAd.getSubtitle())) {
            adTitle = nativeAd.getSubtitle();
        } else {
            adTitle = "";
        }

        // INVISIBLE keeps the subtitle's space in the layout, so the views around it do not shift.
        if (!TextUtils.isEmpty(adTitle)) {
            subtitleText.setText(adTitle);
        } else {
            subtitleText.setVisibility(INVISIBLE);
        }
        // ------- 标题部分 --------
        String adTitleStr = nativeAd.getTitle();
        // An empty title is replaced by a fallback string, and both pass through formatTitle, so
        // the four-character rule applies to the fallback too.
        adTitleStr = !TextUtils.isEmpty(adTitleStr) ? formatTitle(adTitleStr) : formatTitle(StringDecoder.decode(new byte[]{}, 164));
        titleView.setText(adTitleStr);
        // ------- 更多描述部分 --------

        if (descriptionText != null) {
            // descriptionText is null when the template has no R.id.title_text; then it gets no
            // text and is not registered as clickable.
            String mediaViewStr = !TextUtils.isEmpty(nativeAd.getDescription()) ? nativeAd.getDescription() : TextDecoder.decode(new byte[]{}, 95);
            descriptionText.setText(mediaViewStr);
            clickViews.add(descriptionText);
        }

        // ------- 给其他控件都设置监听器 --------

        setViewListener(titleView);
        // 关闭按钮先隐藏
        closeView.setVisibility(INVISIBLE);
    }

    /**
     * 标题刚好4个字符且模板类型为16时，在中间插入一段字符串
     */
    public final String formatTitle(String text) {
        // For example, with style 16, "ABCD" becomes "AB", the inserted string, then "CD"; a null,
        // empty, three-character title or style 17 is returned unchanged.
        if (!TextUtils.isEmpty(text) && text.length() == 4 && templateStyle == 16) {
            return text.substring(0, 2) + StringDecoder.decode(new byte[]{}, 81) + text.substring(2);
        } else {
            return text;
        }
    }

    /**
     * 根据模板类型加载布局
     */
    public final void inflateTemplate() {

        // request comes from the base class and must already be set before setupViews runs.
        templateStyle = request.getAdStyle();
        switch (templateStyle) {
            case 17:
                layoutId = R.layout.cgf;
                break;
            case 16:
                layoutId = R.layout.suj;
                break;
            default:
                // 非法参数，置为默认值
                templateStyle = 16;
                // The failure is reported to the request, but inflation still goes on with the
                // style-16 layout, so the view is built anyway.
                request.fail(StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 56));
                layoutId = R.layout.suj;
                break;
        }
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        frameParams.gravity = Gravity.CENTER;
        // 广告布局外包容器
        addView(LayoutInflater.from(getContext()).inflate(layoutId, null), frameParams);
        paintBackground(this, StringDecoder.decode(new byte[]{}, 36));

        // adFrame stays null if the template lacks R.id.j_r, and the listener, the builder and
        // setAdText all use it.
        adFrame = findViewById(R.id.j_r);
    }

    /**
     * 获取广告资源放入父布局中
     */
    public final void fillAdImage(RatioFrameLayout container, Bitmap image) {
        // There are three paths: a given bitmap is shown at once, a URL is loaded into an empty
        // placeholder, and with neither the container only gets a painted background. Each image
        // path adds the eb1 overlay above the image.
        if (image != null) {
            // 占位容器填充
            container.addView(createImageView(getContext(), image), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            // 叠加一层资源图片
            ImageView backgroundImg = new ImageView(getContext());
            backgroundImg.setScaleType(ImageView.ScaleType.FIT_XY);
            backgroundImg.setImageResource(R.drawable.eb1);
            container.addView(backgroundImg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String imgUrl = getImageUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageView adImage = createImageView(getContext(), null);
                // 占位容器填充
                container.addView(adImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                // 叠加一层资源图片
                ImageView backgroundImg = new ImageView(getContext());
                backgroundImg.setScaleType(ImageView.ScaleType.FIT_XY);
                backgroundImg.setImageResource(R.drawable.eb1);
                container.addView(backgroundImg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                // The callback may arrive after this method returns; a null request makes both
                // branches log and stop without touching the views.
                loadImage(imgUrl, new RemoteConfig.AppointEventListener() {
                    @Override
                    public void onSuccess(String url, Bitmap image) {
                        if (request == null) {
                            LogUtils.info(StringDecoder.decode(new byte[]{}, 241), TextDecoder.decode(new byte[]{}, 226));
                            return;
                        }
                        if (image == null) {
                            LogUtils.warn(StringDecoder.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 32));
                            paintBackground(container, StringDecoder.decode(new byte[]{}, 93));
                        } else {
                            LogUtils.warn(TextDecoder.decode(new byte[]{}, 43), TextDecoder.decode(new byte[]{}, 87));
                            // The loaded bitmap replaces the imageBitmap reference, so dismiss
                            // recycles this one.
                            imageBitmap = image;
                            adImage.setImageBitmap(image);
                        }
                    }

                    @Override
                    public void onFailure(String url, String message) {
                        if (request == null) {
                            LogUtils.info(TextDecoder.decode(new byte[]{}, 224), TextDecoder.decode(new byte[]{}, 52));
                            return;
                        }
                        LogUtils.warn(StringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 190) + message);
                        // On failure the placeholder stays empty and only the container's
                        // background is painted.
                        paintBackground(container, TextDecoder.decode(new byte[]{}, 131));
                    }
                });
            } else {
                paintBackground(container, TextDecoder.decode(new byte[]{}, 100));
            }
        }

        // Runs on every path, including before an asynchronous load has finished.
        LogUtils.warn(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 185));
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 163);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // The isRecycled check prevents recycling twice, and setting the field to null makes a
        // second dismiss skip this block.
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            imageBitmap.recycle();
            imageBitmap = null;
        }
    }

    /**
     * 显示关闭按钮并启动按钮动画
     */
    @Override
    public void setAdText(ActivityHost adText, String platform) {
        super.setAdText(adText, platform);

        // 延迟显示关闭按钮
        int delay = getTimeout(request);
        if (delay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(VISIBLE);
                }
            }, delay);
        } else {
            closeView.setVisibility(VISIBLE);
        }
        // 按钮循环动画
        View adCallToAction = adFrame.findViewById(R.id.btn_layout);

        AnimatorSet btnClickTips = new AnimatorSet();
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(adCallToAction,
                StringDecoder.decode(new byte[]{}, 166), 1f, .8f, 1f);
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(adCallToAction,
                TextDecoder.decode(new byte[]{}, 98), 1f, .8f, 1f);
        // A repeat count of -1 equals ValueAnimator.INFINITE, so each animator runs 1 to 0.8 to 1
        // without end, with each cycle lasting the 1000 ms set on the AnimatorSet.
        firstAnimator.setRepeatCount(-1);
        secondAnimator.setRepeatCount(-1);
        btnClickTips.setDuration(1000);
        btnClickTips.play(firstAnimator).with(secondAnimator);
        // Kept in the inherited animator field.
        animator = btnClickTips;
        btnClickTips.start();
    }

    @Override
    public boolean isReady() {
        // 铺满父布局并居中
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Every call resets this view to fill its parent, centred, and always reports ready.
        setLayoutParams(params);
        return true;
    }
}
