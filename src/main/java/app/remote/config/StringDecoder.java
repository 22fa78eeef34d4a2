/*
 * Holds the splash and notice settings for the app as one shared object, and builds the views and
 * windows that use them. loadConfig reads an XML document from a cached copy, a plain default
 * asset, or a named asset that is run through ConfigDecoder.decode twice. It copies every child
 * element of the root into the cache map and then fills the typed fields through the parse
 * helpers. createView, applyImmersive and the age-icon dialog then read those fields through
 * getInstance, so loadConfig should run before them. Until it does, the fields keep their declared
 * defaults, and the unset strings are null.
 */
package app.remote.config;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.fy.wdxd.mi.R;
import com.app.device.DeviceInfo;
import com.lorsano.AdConfigHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.debug.DebugPanel;
import app.remote.channel.ChannelConfig;
import app.remote.common.SdkConfig;
import app.notice.common.task.DensityHelper;
import app.config.host.AssetCacheLoader;
import app.remote.common.util.ConfigDecoder;
import app.sdk.core.utils.device.DeviceUtil;
import app.config.host.LogUtils;
import app.remote.store.StoreSettings;
import app.ui.widget.AutoSizeTextView;

public class StringDecoder {

    /**
     * Created on the first getInstance call and reused afterwards. createView, applyImmersive and
     * getButtonLabel read their settings through getInstance rather than through this, so the
     * fields of an object built with the public constructor are ignored on those paths.
     */
    public static StringDecoder sInstance;
    /**
     * Text of the third info line under the notice title. It is shown only when non-empty, and is
     * padded with a repeated string and no separator.
     */
    public String thirdLine;
    /**
     * Joined after firstLineStart with a fixed separator string to form the first info line of the
     * notice.
     */
    public String firstLineEnd;
    public boolean secondaryEnabled;
    /**
     * Set by loadConfig to 1 when a config value does not match a fixed string ignoring case, and
     * to 0 when it does. It is returned unchanged by getOrientation, getMode and getVideoMode.
     */
    public int bannerStyle;
    /**
     * Built by loadConfig from one config value split on a fixed separator, keeping the order of
     * the parts.
     */
    public List<String> slotList;
    public int showCount;
    /**
     * ARGB color parsed from a hex config value, with Color.BLACK as the fallback. createView
     * applies it to the header, the title, the subtitle and all three info lines, replacing the
     * black set on each view first.
     */
    public int textColor;
    /**
     * Filled from a split config value. It becomes an empty array when the key is absent, and
     * getCompanies returns this array itself.
     */
    public String[] tabs;
    public String title;
    /**
     * Asset path of the banner image. When it is non-empty, createView decodes that asset and
     * skips the choice between the two built-in drawables based on screen ratio.
     */
    public String bannerPath;
    public String secondLineEnd;
    public String firstLineStart;
    /**
     * Falls back to -1 in loadConfig when the config has no usable value.
     */
    public int layoutIndex;
    /**
     * A value of -1 makes createView use a 30 dp bottom margin for the notice block. Any other
     * value is passed to setMargins as raw pixels, without a dp conversion.
     */
    public int bottomMargin;
    public String secondLineStart;
    /**
     * Falls back to 3000 in loadConfig when the config has no usable value. The fallback is fixed
     * and does not use the current field.
     */
    public int displayDuration;

    /**
     * Maps each element child of the config root to its text content, keyed by tag name. If a tag
     * name repeats, the later element replaces the earlier one because put overwrites.
     * android.util.ArrayMap needs API 19, which is why getCacheValue checks the SDK level before
     * it reads this map.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public ArrayMap<String, String> cache = new ArrayMap<>();

    /**
     * The initial values below are also the fallbacks for loadConfig: each boolean setting is
     * parsed with its current field as the default, so a missing or empty key keeps the value
     * declared here.
     */
    public boolean dialogShown = false;
    public boolean splashEnabled = true;
    public boolean skipEnabled = true;
    public boolean adShowing = true;
    public boolean plainMode = false;
    public boolean debugOn = false;
    public boolean loginButton = true;
    public boolean specialChannel = false;
    public boolean immersive = true;
    /**
     * Default of 1000. loadConfig passes the current value as the fallback, so an earlier
     * setTimeoutMs call survives when the config lacks this key.
     */
    public int timeoutMs = 1000;
    public boolean noticeVisible = false;
    public boolean titleVisible = true;
    /**
     * Guards loadConfig so its body runs at most once. It is set before any reading starts, so a
     * failed or partial read is not retried on a later call.
     */
    public boolean started = false;
    public boolean logEnabled = false;
    public String cachedText = "";
    public String extraText = "";
    public boolean centerText = false;
    public boolean choiceEnabled = false;
    public boolean analyticsEnabled = false;
    public String referrer = "";
    public boolean compactMode = false;

    /**
     * Returns the shared object and creates it on the first call. Every later call, including
     * those made through obtainInstance, gets the same object.
     */
    public static StringDecoder getInstance() {
        if (sInstance == null) {
            sInstance = new StringDecoder();
        }
        return sInstance;
    }

    public StringDecoder() {
    }

    public static StringDecoder obtainInstance() {
        return getInstance();
    }

    /**
     * Loads the configuration with the activity as its Context. Once the started flag is set,
     * later calls do nothing.
     */
    public void init(Activity activity) {
        loadConfig(activity);
    }

    /**
     * Builds the banner through createSimpleView, which always passes true for queryFlag. The age
     * icon therefore follows the stored style alone.
     */
    public View loadView(Context context, boolean first) {
        return createSimpleView(context, first);
    }

    /**
     * Returns bannerStyle, which is the 1 or 0 chosen in loadConfig.
     */
    public int getVideoMode() {
        return getOrientation();
    }

    public int getMode() {
        return getOrientation();
    }

    /**
     * Returns the stored style, read from AdConfigHelper or taken from the StoreSettings default
     * when none is stored.
     */
    public int getFlag() {
        return getStoredStyle();
    }

    /**
     * Delegates to getButtonLabel, which picks the stored name, the dialog title or a string
     * resource depending on the flag and the stored style.
     */
    public String getLink(Context context, int flag) {
        return getButtonLabel(context, flag);
    }

    public void open(Context context, String content) {
        showAlert(context, content);
    }

    public void setLoginButton(boolean loginButton) {
        this.loginButton = loginButton;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    /**
     * Builds the splash root view in one of three ways. When appDirectly is true it builds a
     * black, full-size ImageView with no image. When plain mode is off it builds the banner
     * layout. When plain mode is on it returns null and attaches no touch listener, so callers
     * must handle null. queryFlag false hides the age icon whatever the stored style is.
     */
    public View createView(final Context context, boolean appDirectly, boolean queryFlag) {
        LogUtils.debug(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 57),
                u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 151));
        View bannerRoot = null;
        // A bare image view is built here. It gets no image source, so only the black background
        // shows until a caller sets one.
        if (appDirectly) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            ImageView imageView = new ImageView(context);
            bannerRoot = imageView;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundColor(Color.BLACK);
        } else if (!getInstance().isPlainMode()) {
            // Picks the scale mode from an app metadata value compared against three fixed
            // strings. A value that matches none of them keeps FIT_XY, the same result as the
            // second match.
            ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
            String type = DeviceUtil.getMetaData(context,
                    u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 227));
            if (type.equals(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 83))) {
                scaleType = ImageView.ScaleType.FIT_CENTER;
            } else if (type.equals(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 187))) {
                scaleType = ImageView.ScaleType.FIT_XY;
            } else if (type.equals(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 60))) {
                scaleType = ImageView.ScaleType.CENTER_CROP;
            }
            // A layout supplied by the host app replaces the built-in one
            int bannerRes = context.getResources().getIdentifier(
                    u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 32),
                    u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 6),
                    context.getPackageName());
            // getIdentifier returns 0 when the host app has no such layout. A host layout is
            // inflated as it is, with no scale type, image, notice or info text applied, but it
            // still gets the touch listener below.
            if (bannerRes > 0) {
                bannerRoot = LayoutInflater.from(context).inflate(bannerRes, null);
            } else {
                // The built-in layout must contain the q3b image, the nbg notice container and the
                // fu0 text view. Each lookup result is used without a null check.
                bannerRoot = LayoutInflater.from(context).inflate(R.layout.ao_, null);
                final ImageView bannerMain = (ImageView) bannerRoot.findViewById(R.id.q3b);
                bannerMain.setScaleType(scaleType);
                // FIT_XY stretches the image to the view bounds, so the view is forced to fill its
                // parent. The other scale modes keep the size that the layout declares.
                if (scaleType == ImageView.ScaleType.FIT_XY) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    bannerMain.setLayoutParams(layoutParams);
                }
                // The asset named by bannerPath takes priority over the ratio-based drawables. An
                // IOException is only printed, and the image view then keeps whatever the layout
                // gave it.
                if (!TextUtils.isEmpty(getInstance().getBannerPath())) {
                    try {
                        InputStream is = context.getAssets().open(getInstance().getBannerPath());
                        Bitmap bm = BitmapFactory.decodeStream(is);
                        is.close();
                        bannerMain.setImageBitmap(bm);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    int screenW = context.getResources().getDisplayMetrics().widthPixels;
                    int screenH = context.getResources().getDisplayMetrics().heightPixels;
                    String sizeInfo = u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 20) + screenW
                            + u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 139) + screenH;
                    LogUtils.debug(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 124), sizeInfo);
                    double aspectRatio;
                    // The short side is always divided by the long side, so the ratio is the same
                    // in portrait and landscape and never exceeds 1. A 1080 x 2400 screen gives
                    // about 0.45, which selects awq. A 1200 x 1400 screen gives about 0.86, which
                    // selects h1g.
                    if (screenW < screenH) {
                        aspectRatio = (DeviceUtil.divide(screenW, screenH, 1));
                    } else {
                        aspectRatio = (DeviceUtil.divide(screenH, screenW, 1));
                    }
                    String ratioInfo = u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 102) + aspectRatio;
                    LogUtils.debug(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 49), ratioInfo);
                    int resId;
                    // Elongated screens get their own image
                    if (aspectRatio < 0.8) {
                        resId = R.drawable.awq;
                    } else {
                        resId = R.drawable.h1g;
                    }
                    if (resId > 0) {
                        bannerMain.setImageResource(resId);
                    }
                }
                // Everything from here to the end of the notice block changes this container only
                // when noticeVisible is true. Otherwise it stays as the layout defines it.
                LinearLayout noticeLayout = (LinearLayout) bannerRoot.findViewById(R.id.nbg);
                int sideMargin = DensityHelper.dpToPx(context, 6.0F);
                int bottomSpace = DensityHelper.dpToPx(context, 30.0F);
                int textSize = 12;
                // Landscape raises the auto-size text of the title and info lines from 12 sp to 14
                // sp. The header keeps its fixed 16 sp.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    textSize = 14;
                }
                if (getInstance().isNoticeVisible()) {
                    // The cast below requires the notice container's parent to be a FrameLayout.
                    // Both branches keep 6 dp side margins and change only the bottom margin.
                    if (getInstance().getBottomMargin() != -1) {
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) noticeLayout.getLayoutParams();
                        lp.setMargins(sideMargin, 0, sideMargin, getInstance().getBottomMargin());
                        noticeLayout.setLayoutParams(lp);
                    } else {
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) noticeLayout.getLayoutParams();
                        lp.setMargins(sideMargin, 0, sideMargin, bottomSpace);
                        noticeLayout.setLayoutParams(lp);
                    }

                    // The bold header shows the k3g string. Its black color is later replaced by
                    // the configured text color.
                    TextView headerView = new TextView(context);
                    headerView.setMaxLines(1);
                    headerView.setGravity(Gravity.CENTER);
                    headerView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    headerView.setTextColor(context.getResources().getColor(android.R.color.black));
                    headerView.setText(context.getResources().getString(R.string.k3g));
                    headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);

                    // The title and subtitle start out GONE, and each is made VISIBLE by a
                    // runnable posted 100 ms later. The three info views start without a GONE
                    // state and also get the same delayed VISIBLE call.
                    final AutoSizeTextView autoTitle = new AutoSizeTextView(context);
                    autoTitle.setMaxLines(1);
                    autoTitle.setGravity(Gravity.CENTER);
                    autoTitle.setTextColor(context.getResources().getColor(android.R.color.black));
                    // Each auto-size view gets 14 dp and 8 dp size bounds and a 6 dp margin, all
                    // converted to pixels through DensityHelper.
                    autoTitle.setmMaxTextSize(DensityHelper.dpToPx(context, 14.0F));
                    autoTitle.setmMinTextSize(DensityHelper.dpToPx(context, 8.0F));
                    autoTitle.setmMargin(DensityHelper.dpToPx(context, 6.0F));
                    autoTitle.setVisibility(View.GONE);
                    autoTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    autoTitle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoTitle.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    final AutoSizeTextView autoSub = new AutoSizeTextView(context);
                    autoSub.setMaxLines(1);
                    autoSub.setGravity(Gravity.CENTER);
                    autoSub.setTextColor(context.getResources().getColor(android.R.color.black));
                    autoSub.setmMaxTextSize(DensityHelper.dpToPx(context, 14.0F));
                    autoSub.setmMinTextSize(DensityHelper.dpToPx(context, 8.0F));
                    autoSub.setmMargin(DensityHelper.dpToPx(context, 6.0F));
                    autoSub.setVisibility(View.GONE);
                    autoSub.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    autoSub.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoSub.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    final AutoSizeTextView autoInfo1 = new AutoSizeTextView(context);
                    autoInfo1.setMaxLines(1);
                    autoInfo1.setGravity(Gravity.CENTER);
                    autoInfo1.setTextColor(context.getResources().getColor(android.R.color.black));
                    autoInfo1.setmMaxTextSize(DensityHelper.dpToPx(context, 14.0F));
                    autoInfo1.setmMinTextSize(DensityHelper.dpToPx(context, 8.0F));
                    autoInfo1.setmMargin(DensityHelper.dpToPx(context, 6.0F));
                    autoInfo1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    autoInfo1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoInfo1.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    final AutoSizeTextView autoInfo2 = new AutoSizeTextView(context);
                    autoInfo2.setMaxLines(1);
                    autoInfo2.setGravity(Gravity.CENTER);
                    autoInfo2.setTextColor(context.getResources().getColor(android.R.color.black));
                    autoInfo2.setmMaxTextSize(DensityHelper.dpToPx(context, 14.0F));
                    autoInfo2.setmMinTextSize(DensityHelper.dpToPx(context, 8.0F));
                    autoInfo2.setmMargin(DensityHelper.dpToPx(context, 6.0F));
                    autoInfo2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    autoInfo2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoInfo2.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    final AutoSizeTextView autoInfo3 = new AutoSizeTextView(context);
                    autoInfo3.setMaxLines(1);
                    autoInfo3.setGravity(Gravity.CENTER);
                    autoInfo3.setTextColor(context.getResources().getColor(android.R.color.black));
                    autoInfo3.setmMaxTextSize(DensityHelper.dpToPx(context, 14.0F));
                    autoInfo3.setmMinTextSize(DensityHelper.dpToPx(context, 8.0F));
                    autoInfo3.setmMargin(DensityHelper.dpToPx(context, 6.0F));
                    autoInfo3.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    autoInfo3.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoInfo3.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    // The length of this title string is the width reference that every info line
                    // is padded against below.
                    String stringg = context.getResources().getString(R.string.lrs);
                    autoTitle.setText(stringg);
                    autoSub.setText(R.string.jpw);
                    // Each info line is padded on both sides so it appears centred under the title text
                    String info = getInstance().getFirstLineStart()
                            + u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 221)
                            + getInstance().getFirstLineEnd();
                    // The joined string always contains the separator, so this check passes even
                    // when both parts are empty. Whether the view is added is decided later from
                    // the raw parts.
                    if (!TextUtils.isEmpty(info)) {
                        // Weighs the text: each ASCII letter or digit counts 0.5 and every other
                        // character, including spaces and punctuation, counts 1. For example,
                        // "AB12" weighs 2.0 and "AB 12" weighs 3.0.
                        float count = 0;
                        for (int i = info.length() - 1; i >= 0; i--) {
                            char ch = info.charAt(i);
                            if (Character.isDigit(ch) || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
                                count += 0.5;
                            } else {
                                count += 1;
                            }
                        }
                        // Padding is added only when the title is longer than the weighted text.
                        // With a 10-character title and a weight of 6, size is (10 - 6) / 2 + 1 =
                        // 3. With a 9-character title it is (9 - 6) / 2 + 1 = 3.5, which the int
                        // cast truncates to 3.
                        if (stringg.length() > count) {
                            int size = (int) ((float) ((float) (stringg.length() - count) / (float) 2.0) + 1);
                            if (size > 0) {
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < size; i++) {
                                    sb.append(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 97));
                                }
                                // The same pad string goes on both sides, so the text stays
                                // centred inside the wider string.
                                info = sb.toString() + info + sb.toString();
                            }
                        }

                        autoInfo1.setText(info);
                    }
                    // The second line follows the same weighting and padding rule as the first,
                    // with its own separator and pad strings.
                    String info1 = getInstance().getSecondLineStart()
                            + u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 43)
                            + getInstance().getSecondLineEnd();
                    if (!TextUtils.isEmpty(info1)) {
                        float count = 0;
                        for (int i = info1.length() - 1; i >= 0; i--) {
                            char ch = info1.charAt(i);
                            if (Character.isDigit(ch) || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
                                count += 0.5;
                            } else {
                                count += 1;
                            }
                        }
                        if (stringg.length() > count) {
                            int size = (int) ((float) ((float) (stringg.length() - count) / (float) 2.0) + 1);
                            if (size > 0) {
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < size; i++) {
                                    sb.append(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 163));
                                }
                                info1 = sb.toString() + info1 + sb.toString();
                            }
                        }

                        autoInfo2.setText(info1);
                    }
                    // The third line has no separator. It logs the computed pad count and falls
                    // back to the plain text whenever no padding applies.
                    String info4 = getInstance().getThirdLine();
                    if (!TextUtils.isEmpty(info4)) {
                        float count = 0;
                        for (int i = info4.length() - 1; i >= 0; i--) {
                            char ch = info4.charAt(i);
                            if (Character.isDigit(ch) || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
                                count += 0.5;
                            } else {
                                count += 1;
                            }
                        }
                        if (stringg.length() > count) {
                            int size = (int) ((float) ((float) (stringg.length() - count) / (float) 2.0) + 1);
                            String sizeText = u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 23) + size;
                            LogUtils.info(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 140), sizeText);
                            if (size > 0) {
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < size; i++) {
                                    sb.append(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 57));
                                }
                                autoInfo3.setText(sb.toString() + info4 + sb.toString());
                            } else {
                                autoInfo3.setText(info4);
                            }
                        } else {
                            autoInfo3.setText(info4);
                        }
                    }
                    // The configured color, which is black when the config sets none, replaces the
                    // black set on each view when it was created.
                    headerView.setTextColor(getInstance().getTextColor());
                    autoTitle.setTextColor(getInstance().getTextColor());
                    autoSub.setTextColor(getInstance().getTextColor());
                    autoInfo1.setTextColor(getInstance().getTextColor());
                    autoInfo2.setTextColor(getInstance().getTextColor());
                    autoInfo3.setTextColor(getInstance().getTextColor());
                    // The header, title and subtitle show or hide together. They show only when
                    // the title resource text is non-empty and titleVisible is true.
                    if (autoTitle.getText().length() > 0 && getInstance().isTitleVisible()) {
                        headerView.setVisibility(View.VISIBLE);
                        autoTitle.setVisibility(View.VISIBLE);
                        autoSub.setVisibility(View.VISIBLE);
                    } else {
                        headerView.setVisibility(View.GONE);
                        autoTitle.setVisibility(View.GONE);
                        autoSub.setVisibility(View.GONE);
                    }
                    int wrapContent = LinearLayout.LayoutParams.WRAP_CONTENT;
                    int matchParent = LinearLayout.LayoutParams.MATCH_PARENT;
                    LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
                            matchParent, wrapContent
                    );
                    // Clears whatever the layout put in the container. The addView calls below
                    // then set the vertical order: icon, header, title, subtitle, then the info
                    // lines that have content.
                    noticeLayout.removeAllViews();
                    // Styles 1, 2 and 3 select the d8d, wm0 and nlo drawables. Any other stored
                    // style hides the icon. The value is captured here, so the click handler uses
                    // the style that was current when the view was built.
                    final int bannerType = getInstance().getStoredStyle();
                    final ImageView ageIcon = new ImageView(context);
                    if (bannerType == 1) {
                        ageIcon.setVisibility(View.VISIBLE);
                        ageIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.d8d));
                    } else if (bannerType == 2) {
                        ageIcon.setVisibility(View.VISIBLE);
                        ageIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.wm0));
                    } else if (bannerType == 3) {
                        ageIcon.setVisibility(View.VISIBLE);
                        ageIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.nlo));
                    } else {
                        ageIcon.setVisibility(View.GONE);
                    }
                    // A false queryFlag hides the icon after the style check, whatever the style
                    // chose.
                    if (!queryFlag) {
                        ageIcon.setVisibility(View.GONE);
                    }
                    // A tap looks up the label for the captured style and opens showAlert only
                    // when that label is non-empty. An empty label makes the tap do nothing.
                    ageIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String content = getButtonLabel(context, bannerType);
                            if (!TextUtils.isEmpty(content)) {
                                showAlert(context, content);
                            }
                        }
                    });
                    // The icon is fixed at 40 x 50 dp, centred horizontally, with 20 dp below it.
                    // The text rows share one match-width, wrap-height params object.
                    int iconWidth = DensityHelper.dpToPx(context, 40.0F);
                    int iconHeight = DensityHelper.dpToPx(context, 50.0F);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconWidth, iconHeight);
                    lp.bottomMargin = DensityHelper.dpToPx(context, 20.0F);
                    lp.gravity = Gravity.CENTER_HORIZONTAL;
                    noticeLayout.addView(ageIcon, lp);
                    noticeLayout.addView(headerView, lp4);
                    noticeLayout.addView(autoTitle, lp4);
                    noticeLayout.addView(autoSub, lp4);
                    // The first info line is added only when at least one of its two parts is
                    // non-empty. The check uses the raw parts because the joined string always
                    // contains the separator.
                    if (TextUtils.isEmpty(getInstance().getFirstLineStart())
                            && TextUtils.isEmpty(getInstance().getFirstLineEnd())) {
                        autoInfo1.setVisibility(View.GONE);
                    } else {
                        LogUtils.info(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 21),
                                u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 153));
                        noticeLayout.addView(autoInfo1, lp4);
                    }
                    if (TextUtils.isEmpty(getInstance().getSecondLineStart())
                            && TextUtils.isEmpty(getInstance().getSecondLineEnd())) {
                        autoInfo2.setVisibility(View.GONE);
                    } else {
                        noticeLayout.addView(autoInfo2, lp4);
                    }
                    // The third line is added only when its own text is non-empty. It has no
                    // separator, so this check matches the earlier one.
                    if (!TextUtils.isEmpty(getInstance().getThirdLine())) {
                        noticeLayout.addView(autoInfo3, lp4);
                    } else {
                        autoInfo3.setVisibility(View.GONE);
                    }
                }

                // This info text is handled outside the notice block, so it appears whenever
                // DeviceInfo supplies non-empty text, even when noticeVisible is false.
                String outInfo = DeviceInfo.getInfoText();
                TextView txtInfo = (TextView) bannerRoot.findViewById(R.id.fu0);
                if (!TextUtils.isEmpty(outInfo)) {
                    txtInfo.setText(outInfo);
                    txtInfo.setVisibility(View.VISIBLE);
                } else {
                    txtInfo.setVisibility(View.GONE);
                }
            }
        }

        // Plain mode leaves bannerRoot null, so only the image-only and banner roots get this
        // listener.
        if (null != bannerRoot) {
            // Three taps in the top-left corner open the debug panel
            bannerRoot.setOnTouchListener(new View.OnTouchListener() {
                // The counter belongs to this listener, so every new view starts again from zero.
                public int tapCount = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN events are counted. Taps outside the 200 x 200 pixel
                    // corner, in view coordinates rather than dp, do not reset the count, so the
                    // three corner taps need not be in a row.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        float x = event.getX();
                        float y = event.getY();
                        String countText = u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 98) + tapCount;
                        LogUtils.debug(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 74), countText);
                        if (x < 200 && y < 200) {
                            tapCount++;
                            // After opening, the count jumps to -1000, so reaching 3 again within
                            // the same view takes 1003 more corner taps.
                            if (tapCount >= 3) {
                                tapCount = -1000;
                                // A failure to open the debug panel is only printed, and the debug
                                // info is still logged afterwards.
                                try {
                                    DebugPanel.open(SdkConfig.getInstance().getConfigId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String debugText = u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 173) + DeviceInfo.getDebugInfo();
                                LogUtils.debug(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 36), debugText);
                            }
                        }
                    }
                    // Returning true makes the root claim every gesture that reaches it and that
                    // no child has consumed.
                    return true;
                }
            });
        }
        return bannerRoot;
    }

    public void setSkipEnabled(boolean skipEnabled) {
        this.skipEnabled = skipEnabled;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    /**
     * Delegates to StoreSettings. getButtonLabel uses it as the fallback name when nothing is
     * stored under its key.
     */
    public String getDialogTitle() {
        return StoreSettings.getInstance().getDialogTitle();
    }

    public String getCachedText() {
        return cachedText;
    }

    public boolean isChoiceEnabled() {
        return choiceEnabled;
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    /**
     * Runs at most once per object. It picks an XML source, parses the root's element children
     * into the cache and then sets each field from the cache. Returning early on a read failure,
     * or any parse or number error caught at the end, leaves the fields at the values they held up
     * to that point.
     */
    public void loadConfig(Context context) {
        if (started) {
            return;
        }
        // Set before reading, so a failed read still counts as the one allowed attempt.
        started = true;
        InputStream xmlStream;
        // The config comes from a cached copy, the default asset, or an encoded channel asset
        readConfig:
        {
            String xml;
            try {
                // The name of the config asset comes from the channel configuration. It is used
                // both as the cache key and as the asset path.
                String configFile = ChannelConfig.getInstance().getValue(
                        u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 194));
                String xmlFromCache = AssetCacheLoader.readCached(context, configFile);
                // A non-empty cached copy wins over the assets. It is decoded twice, and if
                // decoding throws, the raw cached text is parsed as XML instead.
                if (!TextUtils.isEmpty(xmlFromCache)) {
                    try {
                        // decode is applied twice: the first result is turned into a String and
                        // decoded again, and the second result becomes the XML text.
                        String decoded = new String(ConfigDecoder.decode(new String(ConfigDecoder.decode(xmlFromCache))));
                        xmlStream = new ByteArrayInputStream(decoded.getBytes(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 97)));
                        break readConfig;
                    } catch (Throwable t) {
                        xmlStream = new ByteArrayInputStream(xmlFromCache.getBytes(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 209)));
                        break readConfig;
                    }
                }
                // An empty name, or one equal to a fixed string, opens a fixed default asset as
                // plain XML, with no decoding and no logging.
                if (TextUtils.isEmpty(configFile)
                        || configFile.equals(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 190))) {
                    xmlStream = context.getAssets()
                            .open(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 224));
                    break readConfig;
                }
                // readLine drops line breaks, so the asset's lines are joined with nothing between
                // them before the two decode passes.
                InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(configFile));
                BufferedReader bufReader = new BufferedReader(inputReader);
                StringBuffer xmlSb = new StringBuffer();
                String line;
                while ((line = bufReader.readLine()) != null) {
                    xmlSb.append(line);
                }
                bufReader.close();
                xml = new String(ConfigDecoder.decode(new String(ConfigDecoder.decode(xmlSb.toString()))));
            } catch (Exception e) {
                return;
            }
            // Only the decoded named asset reaches this point, so only that path logs the XML text
            // before it is parsed.
            String tag = u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 190);
            try {
                LogUtils.debug(tag,
                        u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 146)
                                + xml);
                xmlStream = new ByteArrayInputStream(xml.getBytes(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 168)));
            } catch (Exception e) {
                return;
            }
        }
        // Settings are applied one after another inside this try. A non-numeric integer, bad hex
        // or other exception stops at the failing key, and every setting after it keeps its
        // earlier value.
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc;
            try {
                // The finally block closes the stream even when parsing throws. The exception then
                // goes to the outer catch.
                doc = db.parse(xmlStream);
            } finally {
                xmlStream.close();
            }
            Element root = doc.getDocumentElement();
            if (root == null) {
                return;
            }
            // Only element nodes are stored. getTextContent joins all text below an element,
            // nested text included, and an element with no text stores an empty string, which the
            // parse helpers treat as missing.
            NodeList nodes = root.getChildNodes();
            if (nodes != null) {
                for (int i = 0; i < nodes.getLength(); i++) {
                    if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                        getCache().put(nodes.item(i).getNodeName(), nodes.item(i).getTextContent());
                    }
                }
            }
            // The flavor match sets specialChannel first. The parse of the matching config key
            // later uses that result as its fallback, so a config value still overrides it.
            if (DeviceInfo.getFlavor()
                    .equalsIgnoreCase(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 135))) {
                specialChannel = true;
            }
            // 1 means the config value differs from a fixed string ignoring case, and 0 means it
            // matches. A missing key yields the empty default, which is compared the same way.
            setBannerStyle(!getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 198), "")
                    .equalsIgnoreCase(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 246)) ? 1 : 0);
            // Each boolean key uses Boolean.parseBoolean: "true" in any case gives true, any other
            // non-empty text gives false, and an empty or missing value keeps the current field.
            setDialogShown(parseBool(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 58), ""), dialogShown));
            setTitle(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 100), ""));
            setBannerPath(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 34), ""));
            setExtra(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 201), ""));
            setSplashEnabled(parseBool(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 178), ""), splashEnabled));
            setSkipEnabled(parseBool(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 33), ""), skipEnabled));
            setAdShowing(parseBool(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 26), ""), adShowing));
            setPlainMode(parseBool(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 61), ""), plainMode));
            setDebugOn(parseBool(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 62), ""), debugOn));
            setLoginButton(parseBool(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 103), ""), loginButton));
            setSpecialChannel(parseBool(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 146), ""), specialChannel));
            setImmersive(parseBool(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 185),
                    ""), immersive));
            // Integer keys go through Integer.parseInt, so text such as "3s" or " 3000" throws and
            // ends the loading. For example, "2500" sets 2500, while a missing key gives 3000.
            setDisplayDuration(parseIntOrDefault(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 61), ""), 3000));
            // The fallback is the current timeout, 1000 unless setTimeoutMs ran first, so an
            // earlier setting is kept when the key is absent.
            setTimeoutMs(parseIntOrDefault(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 60), ""),
                    getInstance().getTimeoutMs()));
            setRetryCount(parseIntOrDefault(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 239), ""), 0));
            setShowCount(parseIntOrDefault(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 253), ""), 0));
            setLayoutIndex(parseIntOrDefault(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 201), ""), -1));
            setSecondaryEnabled(parseBool(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{},
                    5), ""), false));
            setNoticeVisible(parseBool(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 135), ""),
                    noticeVisible));
            setTitleVisible(parseBool(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 235), ""), titleVisible));
            setFirstLineStart(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 72), ""));
            setFirstLineEnd(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 109), ""));
            setSecondLineStart(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 240), ""));
            setSecondLineEnd(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 106), ""));
            setThirdLine(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 192),
                    ""));
            // The hex text has no prefix. Eight digits give full ARGB, so "FF0000FF" becomes
            // 0xFF0000FF, opaque blue. Six digits leave alpha at 0, so "FF0000" becomes a fully
            // transparent red. A leading '#' makes parseLong throw.
            setTextColor(parseIntHex(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 58), ""), Color.BLACK));
            // -1 is the sentinel that createView reads as a request for the 30 dp default margin.
            setBottomMargin(parseIntOrDefault(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 116), ""), -1));
            setLogEnabled(parseBool(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 42), ""), logEnabled));
            setCenterText(parseBool(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 106), ""), centerText));
            setChoiceEnabled(parseBool(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 13), ""),
                    choiceEnabled));
            setAnalyticsEnabled(parseBool(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 161), ""),
                    analyticsEnabled));
            setCachedText(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 175), ""));
            setExtraText(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 106), ""));
            setPadding(parseIntOrDefault(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 44), ""), 0));
            setDialogContent(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 171), ""));
            setReferrer(getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 93), ""));
            if (getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 249), "") != null) {
                // The parts keep their order. String.split returns at least one element, so an
                // empty value yields a list holding one empty string.
                String[] split = getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 152), "")
                        .split(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 22));
                if (split != null && split.length > 0) {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < split.length; i++) {
                        list.add(split[i]);
                    }
                    setSlotList(list);
                }
            }

            // This lookup uses a null default, so it tells an absent key apart from a present one.
            // An absent key sets an empty array, and a present but empty value leaves tabs as it
            // was, null unless set before.
            if (getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 213), null) != null) {
                String tabsStr = getCacheValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 28), "");
                if (!TextUtils.isEmpty(tabsStr)) {
                    setTabs(tabsStr.split(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{},
                            153)));
                }
            } else {
                setTabs(new String[0]);
            }

        } catch (Exception e) {
            // an unreadable config leaves the defaults in place
        }
    }

    public void setDebugOn(boolean debugOn) {
        this.debugOn = debugOn;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getTitle() {
        return title;
    }

    public void setNoticeVisible(boolean noticeVisible) {
        this.noticeVisible = noticeVisible;
    }

    public void setAdShowing(boolean adShowing) {
        this.adShowing = adShowing;
    }

    public boolean isPlainMode() {
        return plainMode;
    }

    public void setExtra(String extra) {
    }

    public String getFirstLineEnd() {
        return firstLineEnd;
    }

    public void setChoiceEnabled(boolean choiceEnabled) {
        this.choiceEnabled = choiceEnabled;
    }

    /**
     * Parses through long and then narrows to int, so eight-digit ARGB values above 0x7FFFFFFF
     * still fit. For example, "FFFFFFFF" becomes -1, which is opaque white. Empty or null input
     * returns the default.
     */
    public final int parseIntHex(String value, int defaultValue) {
        return !TextUtils.isEmpty(value) ? (int) Long.parseLong(value, 16) : defaultValue;
    }

    /**
     * Stores the list as given and passes it to LogUtils.logList.
     */
    public void setSlotList(List<String> slotList) {
        this.slotList = slotList;
        LogUtils.logList(slotList);
    }

    public void setSecondLineEnd(String secondLineEnd) {
        this.secondLineEnd = secondLineEnd;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public boolean isNoticeVisible() {
        return noticeVisible;
    }

    public void setDisplayDuration(int displayDuration) {
        this.displayDuration = displayDuration;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getFirstLineStart() {
        return firstLineStart;
    }

    public void setAnalyticsEnabled(boolean analyticsEnabled) {
        this.analyticsEnabled = analyticsEnabled;
    }

    public void setRetryCount(int retryCount) {
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public boolean isSkipEnabled() {
        return skipEnabled;
    }

    /**
     * Returns the 1 or 0 stored by setBannerStyle. getMode and getVideoMode both come through
     * here.
     */
    public int getOrientation() {
        return bannerStyle;
    }

    /**
     * Does nothing unless immersive is set. It applies the fullscreen window flag, then the cutout
     * mode only when loginButton is true, and then the system UI flags, each on the given
     * activity's window.
     */
    public void applyImmersive(Activity activity) {
        if (getInstance().isImmersive()) {
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (getInstance().isLoginButton()) {
                applyCutoutMode(activity);
            }
            hideSystemUi(activity);
        }
    }

    public View createSimpleView(Context activity, boolean first) {
        return createView(activity, first, true);
    }

    /**
     * Shows the given text in a dialog that cannot be closed with Back or an outside tap, only
     * with the hqv view. The content scrolls once it passes half the screen height: 1200 px on a
     * 2400 px screen. The window width is set after show to 80 percent of the screen, so 864 px on
     * a 1080 px wide screen.
     */
    public void showAlert(final Context context, String content) {
        final Dialog dialog = new Dialog(context, R.style.crq);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.mth, null);
        TextView title = (TextView) view.findViewById(R.id.qwc);
        title.setText(context.getResources().getString(R.string.ox5));
        TextView textContent = (TextView) view.findViewById(R.id.o6n);
        int height = context.getResources().getDisplayMetrics().heightPixels;
        textContent.setScrollbarFadingEnabled(false);
        textContent.setMaxHeight((int) (height * 0.5));
        textContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        textContent.setText(content);
        TextView ban = (TextView) view.findViewById(R.id.hqv);
        ban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f, 300f)
                        .start();
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public String getThirdLine() {
        return thirdLine;
    }

    public void setTabs(String[] tabs) {
        this.tabs = tabs;
    }

    public void setSecondLineStart(String secondLineStart) {
        this.secondLineStart = secondLineStart;
    }

    public boolean isSpecialChannel() {
        return specialChannel;
    }

    public void setCenterText(boolean centerText) {
        this.centerText = centerText;
    }

    public boolean isCenterText() {
        return centerText;
    }

    public void setCachedText(String cachedText) {
        this.cachedText = cachedText;
    }

    public int getShowCount() {
        return showCount;
    }

    public boolean isCompactMode() {
        return compactMode;
    }

    public void setThirdLine(String thirdLine) {
        this.thirdLine = thirdLine;
    }

    public boolean isDebugOn() {
        return debugOn;
    }

    public boolean isSplashEnabled() {
        return splashEnabled;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    public String getSecondLineEnd() {
        return secondLineEnd;
    }

    public boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    public String getConfigValue() {
        return extraText;
    }

    public void setBannerPath(String bannerPath) {
        this.bannerPath = bannerPath;
    }

    public void setFirstLineEnd(String firstLineEnd) {
        this.firstLineEnd = firstLineEnd;
    }

    /**
     * Returns the stored value only when the device runs API 19 or later, the key exists and its
     * value is not null. In every other case, including older devices, it returns the given
     * default. A stored empty string is returned as it is.
     */
    public final String getCacheValue(String key, String defaultValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && getCache().containsKey(key)
                && getCache().get(key) != null) {
            return getCache().get(key);
        }
        return defaultValue;
    }

    public boolean isSecondaryEnabled() {
        return secondaryEnabled;
    }

    public int getDisplayDuration() {
        return displayDuration;
    }

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    public void setFirstLineStart(String firstLineStart) {
        this.firstLineStart = firstLineStart;
    }

    /**
     * An empty or null value returns the default. Any non-empty text other than "true", in any
     * case, returns false.
     */
    public final boolean parseBool(String value, boolean defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            return Boolean.parseBoolean(value);
        }
        return defaultValue;
    }

    /**
     * An empty or null value returns the default. Other text must be a plain decimal int, or
     * Integer.parseInt throws NumberFormatException to the caller.
     */
    public final int parseIntOrDefault(String value, int defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            return Integer.parseInt(value);
        }
        return defaultValue;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    /**
     * Runs only on API 28 and above. It uses the same short-over-long ratio as createView: a 1080
     * x 2400 screen gives about 0.45 and lets the window draw into the short-edge cutout, while a
     * 1200 x 1400 screen gives about 0.86 and leaves the window attributes unchanged.
     */
    public void applyCutoutMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
            int heightPixels = activity.getResources().getDisplayMetrics().heightPixels;
            String sizeInfo = u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 38) + widthPixels
                    + u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 22) + heightPixels;
            LogUtils.debug(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 130), sizeInfo);
            double shortSide;
            double longSide;
            if (widthPixels < heightPixels) {
                shortSide = widthPixels;
                longSide = heightPixels;
            } else {
                shortSide = heightPixels;
                longSide = widthPixels;
            }
            double nbsp = DeviceUtil.divide(shortSide, longSide, 1);
            String ratioInfo = u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 9) + nbsp;
            LogUtils.debug(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 172), ratioInfo);
            // Only elongated screens draw into the display cutout
            if (nbsp < 0.8) {
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(layoutParams);
            }
        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Returns the tabs array itself: null before loading, empty when the key is absent, or the
     * split parts.
     */
    public String[] getCompanies() {
        return tabs;
    }

    public void setDialogContent(String content) {
    }

    public void setLayoutIndex(int layoutIndex) {
        this.layoutIndex = layoutIndex;
    }

    /**
     * A stored value from AdConfigHelper wins and must be a decimal int, or parseInt throws to the
     * caller. When nothing is stored, the StoreSettings default is used. createView maps 1, 2 and
     * 3 to icons.
     */
    public int getStoredStyle() {
        String value = AdConfigHelper.readValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 239));
        return TextUtils.isEmpty(value)
                ? StoreSettings.getInstance().getDefaultStyle()
                : Integer.parseInt(value);
    }

    public void setPadding(int padding) {
    }

    /**
     * On API 19 and above, it hides the status and navigation bars with the sticky immersive flag,
     * so swiped-in bars hide again. It also lays the content out as if the bars were absent, so
     * showing them does not resize the layout.
     */
    public void hideSystemUi(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int flag = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            activity.getWindow().getDecorView().setSystemUiVisibility(flag);
        }
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    /**
     * Any type other than 2 returns the stored name, or the dialog title when no name is stored,
     * even if that is empty. Type 2 uses that lookup only when the stored style is also 2 and the
     * name is non-empty, and otherwise returns the eui string. For example, type 2 with stored
     * style 1 gives eui.
     */
    public String getButtonLabel(Context context, int buttonType) {
        String typeText = u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 50) + buttonType;
        LogUtils.info(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 221), typeText);
        int storedStyle = getInstance().getStoredStyle();
        String storeName;
        if (buttonType != 2 || storedStyle == buttonType) {
            storeName = AdConfigHelper.readValue(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 156));
            if (TextUtils.isEmpty(storeName)) {
                storeName = getInstance().getDialogTitle();
            }
            String nameText = u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 58) + storeName;
            LogUtils.info(u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 9), nameText);
            if (buttonType != 2 || !TextUtils.isEmpty(storeName)) {
                return storeName;
            }
        }
        storeName = context.getResources().getString(R.string.eui);
        return storeName;
    }

    public void setSpecialChannel(boolean specialChannel) {
        this.specialChannel = specialChannel;
    }

    public ArrayMap<String, String> getCache() {
        return cache;
    }

    public void setSplashEnabled(boolean splashEnabled) {
        this.splashEnabled = splashEnabled;
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    public void setDialogShown(boolean dialogShown) {
        this.dialogShown = dialogShown;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isLoginButton() {
        return loginButton;
    }

    public String getSecondLineStart() {
        return secondLineStart;
    }

    /**
     * Unlike getCacheValue, it has no API check and no caller default. A missing key gives an
     * empty string, and a key stored with a null value gives null.
     */
    public String getCacheString(String key) {
        ArrayMap<String, String> map = cache;
        if (null != map && map.containsKey(key)) {
            return cache.get(key);
        }
        return "";
    }

    public boolean isImmersive() {
        return immersive;
    }

    public String getBannerPath() {
        return bannerPath;
    }

    public int getLayoutIndex() {
        return layoutIndex;
    }

    public void setSecondaryEnabled(boolean secondaryEnabled) {
        this.secondaryEnabled = secondaryEnabled;
    }

    public void setPlainMode(boolean plainMode) {
        this.plainMode = plainMode;
    }
}
