/*
 * Builds a banner-shaped native ad view from an inflated layout: a Glide-loaded background image,
 * a media container, a logo row and a close button. setupViews inflates the layout, looks up the
 * children, registers the root and media container as click targets and prepares the layout helper
 * builder. isReady needs the close button and image found there; it sizes everything from the
 * request's ad style and may widen a container looked up through AdManager, saving the old width.
 * dismiss writes that saved width back onto the container it looks up, then delegates to the base
 * class.
 */
package ad.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.fy.wdxd.mi.R;
import com.mellalio.RatioFrameLayout;

import app.ads.nativead.layout.AdLayoutHelper;
import app.ads.nativead.layout.NativeAdView;
import app.ad.banner.BaseAdView;
import app.ad.agent.base.AdManager;
import app.notice.common.task.DensityHelper;
import app.util.text.codec.decode.StringDecoder;
import app.util.text.codec.decode.StringDecoder2;

public class NativeAdMediaView extends BaseAdView {

    public ImageView mediaImage;
    public ImageView closeButton;
    public RatioFrameLayout mediaView;
    public View mediaRoot;
    /**
     * Holds the container's width from before isReady widened it. It stays 0 when no widening
     * happened, and dismiss uses that 0 to skip restoring.
     */
    public int containerWidth;

    public NativeAdMediaView(@NonNull Context context, NativeAdView nativeAd) {
        super(context, nativeAd);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(bitmap);
        // Unlike setMediaViewParams, the bitmap keeps its natural width and only fills the
        // container's height.
        mediaView.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        this.mediaView.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setupViews() {
        // Because the parent is null, layout_ attributes on the layout's root element are ignored,
        // and the view's params come from addView instead.
        mediaRoot = LayoutInflater.from(getContext()).inflate(R.layout.xzo, null);

        addView(mediaRoot);
        mediaView = mediaRoot.findViewById(R.id.tjz);

        closeButton = mediaRoot.findViewById(R.id.u07);

        LinearLayout logoLayout = mediaRoot.findViewById(R.id.xaq);
        mediaImage = mediaRoot.findViewById(R.id.aiv);

        AdLayoutHelper.Builder builder = new AdLayoutHelper.Builder(mediaRoot);
        builder.setBodyId(R.id.tjz);
        builder.setMediaViewId(R.id.xaq);
        layoutHelperBuilder = builder;

        mediaView.setRatio(1.6f);
        mediaView.setScreenOrientation(0);

        // Glide loads asynchronously, so the background image may appear only after setupViews has
        // returned.
        Glide.with(getContext())
                .load(R.drawable.native_msg_gif_bg)
                .into(mediaImage);

        setGGLogo(logoLayout);
        super.clickViews.add(mediaRoot);
        super.clickViews.add(mediaView);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public String getAdType() {
        return StringDecoder2.decode(new byte[]{}, 32);
    }

    @Override
    public void dismiss() {
        // Restore the container width that was widened in isReady()
        ViewGroup container = AdManager.getInstance().findLayout(StringDecoder.decode(new byte[]{}, 17));
        if (container != null && containerWidth != 0) {
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            // A saved -1 or -2 from isReady is written back unchanged, which returns the container
            // to MATCH_PARENT or WRAP_CONTENT.
            lp.width = containerWidth;
            container.setLayoutParams(lp);
        }
        super.dismiss();
    }

    @Override
    public boolean isReady() {
        int adStyle = request.getAdStyle();
        // The height starts at 50 dp. Styles 7 and 8 replace it with 80 dp and 100 dp and shrink
        // the close button to a quarter and a fifth of that height. Any other style keeps 50 dp
        // and leaves the close button's params as inflated.
        int height = 50;
        height = DensityHelper.Dimens.dpToPx(getContext(), height);
        ViewGroup.LayoutParams bl = closeButton.getLayoutParams();
        switch (adStyle) {
            case 7:
                height = 80;
                height = DensityHelper.Dimens.dpToPx(getContext(), height);
                bl.height = height / 4;
                closeButton.setLayoutParams(bl);
                break;
            case 8:
                height = 100;
                height = DensityHelper.Dimens.dpToPx(getContext(), height);
                bl.height = height / 5;
                closeButton.setLayoutParams(bl);
                break;
        }

        // The view is always six times as wide as it is tall. If 80 dp converts to 160 px, style 7
        // gives a 960 by 160 view and a 40 px close button. The background image is given the same
        // size.
        int width = height * 6;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(lp);

        ViewGroup.LayoutParams maLp = mediaImage.getLayoutParams();
        maLp.width = width;
        maLp.height = height;
        mediaImage.setLayoutParams(maLp);

        // Widen the container if it is narrower than this view, remembering its old width
        ViewGroup container = AdManager.getInstance().findLayout(StringDecoder.decode(new byte[]{}, 160));
        if (container != null) {
            ViewGroup.LayoutParams lp2 = container.getLayoutParams();
            int cWidth = lp2.width;
            // The comparison uses the raw params width. A container set to MATCH_PARENT (-1) or
            // WRAP_CONTENT (-2) therefore always counts as narrower: it gets a fixed width, and -1
            // or -2 is saved for dismiss.
            if (width > cWidth) {
                containerWidth = cWidth;
                lp2.width = width;
                container.setLayoutParams(lp2);
            }
        }

        return true;
    }

}
