/*
 * Builds a native ad view. Its media area sits in a bordered frame under a full-size GifImageView
 * overlay, with a logo in one corner and a close button in another, and it is placed at a position
 * and size read from the ad request. setupViews creates the root, media and logo containers,
 * registers the root as a click target and hands ids to the layout helper builder. isReady depends
 * on those containers: it attaches them with layout params and sizes the whole view. Loaded
 * content reaches the media container through setImageViewParams or setMediaViewParams, and both
 * stretch it to fill that container.
 */
package ad.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.fy.wdxd.mi.R;
import com.mellalio.RatioFrameLayout;

import app.ads.nativead.layout.AdLayoutHelper;
import app.ads.nativead.layout.NativeAdView;
import app.ad.banner.BaseAdView;
import app.notice.common.task.DensityHelper;
import app.util.text.codec.decode.StringDecoder;
import app.util.text.codec.decode.StringDecoder2;
import pl.droidsonroids.gif.GifImageView;

public class NativeAdGifView extends BaseAdView {

    public FrameLayout rootLayout;
    public RatioFrameLayout mediaView;
    public LinearLayout logoLayout;

    public NativeAdGifView(@NonNull Context context, @NonNull NativeAdView nativeAd) {
        super(context, nativeAd);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // FIT_CENTER keeps the bitmap's aspect ratio and fits it inside the media container
        // without cropping. The image is added above any child already in the container.
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(bitmap);
        mediaView.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        this.mediaView.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setupViews() {
        rootLayout = new FrameLayout(getContext());
        mediaView = new RatioFrameLayout(getContext());
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);


        // These ids are the ones passed to the builder below, so the two must be changed together.
        rootLayout.setId(R.id.j_r);
        mediaView.setId(R.id.tjz);
        logoLayout.setId(R.id.xaq);

        addView(rootLayout);
        // The whole root frame becomes a click target, not only the media area.
        clickViews.add(rootLayout);

        AdLayoutHelper.Builder builder = new AdLayoutHelper.Builder(rootLayout);
        builder.setBodyId(R.id.tjz);
        builder.setMediaViewId(R.id.xaq);
        layoutHelperBuilder = builder;
    }

    @Override
    public String getAdType() {
        return StringDecoder2.decode(new byte[]{}, 13);
    }

    @Override
    public boolean isReady() {
        // Each value arrives as request text. A missing or non-numeric parameter makes
        // Integer.parseInt throw NumberFormatException instead of the method returning false.
        int x = Integer.parseInt(request.getParam(StringDecoder.decode(new byte[]{}, 155)));
        int y = Integer.parseInt(request.getParam(StringDecoder2.decode(new byte[]{}, 224)));
        int w = Integer.parseInt(request.getParam(StringDecoder.decode(new byte[]{}, 89)));
        int h = Integer.parseInt(request.getParam(StringDecoder.decode(new byte[]{}, 31)));

        int padding = DensityHelper.Dimens.dpToPx(getContext(), 2);

        int closePx = DensityHelper.Dimens.dpToPx(getContext(), 15);

        // The media height is six fifths of the width, using integer division: w = 300 gives 360,
        // and w = 301 gives 361. This method adds these children to rootLayout, so it must run
        // once; a second call would add views that already have a parent, which Android refuses.
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(w, w * 6 / 5);
        fl.gravity = Gravity.CENTER;
        fl.setMargins(padding, padding, padding, padding);
        rootLayout.addView(mediaView, fl);




        // FrameLayout draws children in the order added: media first, then the bottom-right logo,
        // then the full-size overlay, and the close button last, on top of everything.
        fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        fl.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        rootLayout.addView(logoLayout, fl);

        setGGLogo(logoLayout);

        GifImageView top = new GifImageView(getContext());
        top.setScaleType(ImageView.ScaleType.FIT_XY);
        top.setBackgroundResource(R.drawable.native_msg_gif_border);
        rootLayout.addView(top, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        ImageView close = new ImageView(getContext());
        close.setImageResource(R.drawable.native_close);
        fl = new FrameLayout.LayoutParams(closePx, closePx);
        fl.gravity = Gravity.RIGHT | Gravity.TOP;
        fl.setMargins(padding, padding, padding, padding);
        rootLayout.addView(close, fl);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The view takes the requested w by h size and is offset from its parent's top-left corner
        // by x and y, applied as margins.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
        lp.topMargin = y;
        lp.leftMargin = x;
        setLayoutParams(lp);
        setBackgroundColor(Color.WHITE);
        return true;
    }
}
