/*
 * Builds and sizes a native ad container from an ad request. setupViews either builds a plain
 * white frame around an empty RatioFrameLayout or inflates a layout, wires the label and close
 * icons, and adds the result to this view centered. setImageViewParams and setMediaViewParams put
 * the creative into viewRoot, so they rely on setupViews having run. isReady then reads size and
 * position parameters, the action and the device type from the request, picks a layout variant
 * from sdkFrom, resizes adFrame and viewRoot, writes the final geometry back to the request and
 * applies the layout params; it reports to the request and returns false when geometry is out of
 * range or any step throws.
 */
package app.ads.nativead.render.view;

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
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.fy.wdxd.mi.R;
import com.mellalio.RatioFrameLayout;

import app.config.host.IntPair;
import app.config.host.LogUtils;
import app.config.host.DeviceInfo;
import app.notice.common.task.DensityHelper;
import app.ads.common.core.screen.ScreenUtils;
import ads.splash.bridge.AdSdkManager;
import app.text.codec.strings.internal.StringDecoder;
import app.text.codec.strings.internal.StringDecoder2;
import app.ad.banner.BaseAdView;
import app.ads.nativead.layout.NativeAdView;
import app.ads.nativead.layout.AdLayoutHelper;
import app.ads.nativead.media.ImageLoaderHelper;
import app.ad.agent.base.AdManager;

public class ConfigReader extends BaseAdView {
    public ViewGroup nativeView;
    public RelativeLayout adFrame;
    public RatioFrameLayout viewRoot;
    public String sdkFrom;
    /**
     * Tag used for the warning and error logs in isReady.
     */
    public String logTag = StringDecoder2.decode(new byte[]{}, 25);
    public ImageView ivClose;
    public ImageView ivSdkLable;

    public ConfigReader(@NonNull Context context, NativeAdView nativeAd) {
        super(context,nativeAd);
    }
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // The bitmap fills viewRoot's width at its natural height, scaled with FIT_CENTER and
        // centered; viewRoot is null until setupViews runs.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        viewRoot.addView(imageView,lp);
    }
    @Override
    public void setMediaViewParams(View view) {
        // The media view keeps its own size, is centered in viewRoot, and is then passed to
        // ImageLoaderHelper.track.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        viewRoot.addView(view, lp);
        ImageLoaderHelper.track(view);
    }

    @Override
    public void setupViews() {
        // Cached here because isReady switches on it; isReady may later overwrite it, while
        // getAdType keeps reading the request.
        sdkFrom = this.request.getType();
        FrameLayout.LayoutParams lp;
        // For this type only a white FrameLayout with a bare RatioFrameLayout is built, so
        // adFrame, ivSdkLable and ivClose keep their earlier values, which bindClickListeners
        // checks for null.
        if (TextUtils.equals(sdkFrom, StringDecoder2.decode(new byte[]{}, 55)) ){
            nativeView = new FrameLayout(getContext());
            nativeView.setBackgroundColor(Color.WHITE);
            viewRoot = new RatioFrameLayout(getContext());
            nativeView.addView(viewRoot);
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }else {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated with no parent; the root gets its params from the addView call at the end
            // of this method.
            nativeView = (ViewGroup) inflater.inflate(R.layout.kcd, null);
            adFrame = nativeView.findViewById(R.id.j_r);
            viewRoot = nativeView.findViewById(R.id.tjz);
            ivSdkLable = nativeView.findViewById(R.id.u07);
            ivClose = nativeView.findViewById(R.id.k8l);
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        AdLayoutHelper.Builder builder = new AdLayoutHelper.Builder(nativeView);
        // The title id is the same view as viewRoot.
        builder.setTitleId(R.id.tjz);
        this.layoutHelperBuilder = builder;
        // Must run after the findViewById calls, since it only wires icons that were found.
        bindClickListeners();
        clickViews.add(adFrame);
        clickViews.add(viewRoot);
        // Both branches build wrap-content params, so the container is centered at its natural
        // size.
        lp.gravity = Gravity.CENTER;
        addView(nativeView,lp);
    }
    /**
     * Both icons route to onClick(), which is empty in this class. The container's own listener
     * does nothing, so taps on it are consumed.
     */
    public final void bindClickListeners() {
        if(ivSdkLable != null) {
            ivSdkLable.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfigReader.this.onClick();
                }
            });
        }
        if(ivClose != null) {
            ivClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfigReader.this.onClick();
                }
            });
        }
        // swallow clicks on the container itself
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
    @Override
    public String getAdType() {
        return this.request.getType();
    }

    @Override
    public void onClick() {

    }

    @Override
    public boolean isReady() {
        // getFirst is used as the horizontal extent and getSecond as the vertical one below.
        IntPair size = DeviceInfo.getScreenSize(AdManager.getInstance().getApplication());
        FrameLayout.LayoutParams lp;
        // The default is full width, and wrap content in both directions only when the device type
        // matches one of two values.
        if(!this.request.getDeviceType().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 247)) && !this.request.getDeviceType().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 80))) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        LogUtils.warn(this.logTag, StringDecoder.decode(new byte[]{}, 160) + this.request.getAdStyle());

        try {
            // A missing or non-numeric parameter makes Integer.parseInt throw; the catch below
            // reports it and returns false.
            int width = Integer.parseInt(this.request.getParam(StringDecoder2.decode(new byte[]{}, 126)));
            int height = Integer.parseInt(this.request.getParam(StringDecoder2.decode(new byte[]{}, 139)));
            int centerX = Integer.parseInt(this.request.getParam(StringDecoder.decode(new byte[]{}, 216)));
            int centerY = Integer.parseInt(this.request.getParam(StringDecoder2.decode(new byte[]{}, 40)));
            // Lowercased so the action checks ignore case; an absent action stays empty and
            // matches none of them.
            String action = "";
            if(!TextUtils.isEmpty(this.request.getAction())) {
                action = this.request.getAction().toLowerCase();
            }

            // pick the layout variant for the ad source
            int layoutType = -1;
            // The hash picks the case, and equals confirms it so a hash collision cannot match.
            // Any other source leaves layoutType at -1 and takes the default branch.
            switch(this.sdkFrom.hashCode()) {
                case -1396342996:
                    if(this.sdkFrom.equals(StringDecoder2.decode(new byte[]{}, 172))) {
                        layoutType = 1;
                    }
                    break;
                case -985760068:
                    if(this.sdkFrom.equals(StringDecoder2.decode(new byte[]{}, 135))) {
                        layoutType = 0;
                    }
                    break;
            }

            if(layoutType == 0) {
                int padding = DensityHelper.dpToPx(this.getContext(), 10.0F);
                LogUtils.warn(StringDecoder2.decode(new byte[]{}, 133), StringDecoder2.decode(new byte[]{}, 96) + this.request.getDeviceType());
                // Unless the device type matches one of two values, the container gets a parsed
                // background color and fills its parent's height; otherwise it wraps and is
                // centered.
                if(!this.request.getDeviceType().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 19)) && !this.request.getDeviceType().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 221))) {
                    this.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 168)));
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER;
                }

                // This action makes adFrame a square whose side is the screen width.
                if(TextUtils.equals(action, StringDecoder.decode(new byte[]{}, 1))) {
                    ViewGroup.LayoutParams rootParams = this.adFrame.getLayoutParams();
                    rootParams.width = size.getFirst();
                    rootParams.height = size.getFirst();
                    this.adFrame.setLayoutParams(rootParams);
                }

                String title = this.request.getTitle();
                int orientation = AdSdkManager.obtainInstance().getContext().getResources().getConfiguration().orientation;
                // Orientation 2 is landscape. The frame becomes 3/4 of the screen width and 3/4 as
                // tall as that, e.g. 1920 gives 1440 by 1080. A null title throws here and is
                // caught.
                if(TextUtils.equals(action, StringDecoder.decode(new byte[]{}, 102)) && title.contains(StringDecoder2.decode(new byte[]{}, 169)) && orientation == 2) {
                    ViewGroup.LayoutParams rootParams = this.adFrame.getLayoutParams();
                    rootParams.width = size.getFirst() * 3 / 4;
                    rootParams.height = rootParams.width * 3 / 4;
                    this.adFrame.setLayoutParams(rootParams);
                }

                // Three actions frame adFrame with 10dp padding and a background. Layout mode 0
                // shows the close icon; any other mode shows the label and the extra guv view.
                if(TextUtils.equals(action, StringDecoder.decode(new byte[]{}, 167)) || TextUtils.equals(action, StringDecoder.decode(new byte[]{}, 199)) || TextUtils.equals(action, StringDecoder.decode(new byte[]{}, 21))) {
                    this.adFrame.setPadding(padding, padding, padding, padding);
                    this.adFrame.setBackgroundResource(R.drawable.s9e);
                    if(AdManager.getLayoutMode(AdManager.getInstance()) == 0) {
                        this.ivClose.setVisibility(View.VISIBLE);
                    } else {
                        nativeView.findViewById(R.id.guv).setVisibility(View.VISIBLE);
                        this.ivSdkLable.setVisibility(View.VISIBLE);
                    }
                }
            } else if(layoutType == 1) {
                // Replaces the params built above with full width, wrapped height and centered
                // placement.
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
            } else {
                // sdkFrom is overwritten here, so it no longer equals the request type.
                this.sdkFrom = StringDecoder2.decode(new byte[]{}, 187);
                // keep the ad inside the screen height
                if(centerY > size.getSecond()) {
                    this.request.report(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 182), "", "");
                    return false;
                } else if(height + centerY > size.getSecond()) {
                    width = height = size.getSecond() - centerY;
                    centerX = (size.getFirst() - width) / 2;
                }

                // For this action the width is raised to at least 240dp and the height set to
                // match, so the ad stays square.
                if(TextUtils.equals(action, StringDecoder.decode(new byte[]{}, 26)) && width < DensityHelper.dpToPx(AdSdkManager.obtainInstance().getActivityContext(), 240.0F)) {
                    width = DensityHelper.dpToPx(AdSdkManager.obtainInstance().getActivityContext(), 240.0F);
                    height = width;
                }

                lp.width = width;
                lp.height = height;
                lp.topMargin = centerY;
                lp.leftMargin = centerX;
                // This action sets both this view's height and nativeView's height to 90% of the
                // width, e.g. 400 gives 360.
                if(TextUtils.equals(action, StringDecoder2.decode(new byte[]{}, 101))) {
                    FrameLayout.LayoutParams viewParams = (FrameLayout.LayoutParams)nativeView.getLayoutParams();
                    lp.height = (int)((double)width * 0.9D);
                    viewParams.height = (int)((double)width * 0.9D);
                    nativeView.setLayoutParams(viewParams);
                }

                // Writes the adjusted geometry back under four keys, so later readers of the
                // request see the clamped values rather than the raw ones.
                this.request.putString(StringDecoder2.decode(new byte[]{}, 26), "" + width);
                this.request.putString(StringDecoder2.decode(new byte[]{}, 114), "" + height);
                this.request.putString(StringDecoder2.decode(new byte[]{}, 62), "" + centerX);
                this.request.putString(StringDecoder.decode(new byte[]{}, 111), "" + centerY);
                // Two actions add a 5dp framed border and always show the close icon, regardless
                // of layout mode.
                if(TextUtils.equals(action, StringDecoder2.decode(new byte[]{}, 76)) || TextUtils.equals(action, StringDecoder.decode(new byte[]{}, 67))) {
                    int padding = DensityHelper.dpToPx(this.getContext(), 5.0F);
                    this.adFrame.setPadding(padding, padding, padding, padding);
                    this.adFrame.setBackgroundResource(R.drawable.s9e);
                    this.ivClose.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams mediaParams = this.viewRoot.getLayoutParams();
                // viewRoot fills the width in both cases; only on non-tablets is it also locked to
                // a 1.0 ratio with orientation 0.
                if(!ScreenUtils.isTablet(AdSdkManager.obtainInstance().getContext())) {
                    mediaParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    this.viewRoot.setRatio(1.0F);
                    this.viewRoot.setScreenOrientation(0);
                } else {
                    mediaParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }

                this.viewRoot.setLayoutParams(mediaParams);
            }

            // Reached only on success paths, so the failure returns leave this view's params
            // unchanged.
            this.setLayoutParams(lp);
            return true;
        } catch (Exception e) {
            // Any exception, including a bad parameter or a null view, is reported with fixed
            // values and logged with the ad style.
            this.request.report(StringDecoder2.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 249), "", "");
            LogUtils.error(this.logTag, StringDecoder2.decode(new byte[]{}, 34) + this.request.getAdStyle() + StringDecoder2.decode(new byte[]{}, 182), e);
            return false;
        }
    }
}
