/*
 * Robolectric tests of the native-ad code. RemoteConfig here is the dispatcher class of this same
 * package. Each ad is built from a request whose map holds a single value, and the test picks that
 * value to act as an id, a style, a size or a non-number.
 */
package adsdk.core.ad.nativead.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adapp.AdActivity;
import com.fy.wdxd.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.HashMap;

import ad.nativead.view.NativeAdGifView;
import ad.nativead.view.NativeAdMediaView;
import adsdk.core.ad.support.ImagePreloader;
import adsdk.core.ad.support.LayoutHelper;
import ads.splash.bridge.AdSdkManager;
import app.ad.agent.base.AdManager;
import app.ad.agent.base.AdRequest;
import app.config.host.PreferenceStore;
import app.ad.banner.CloseListener;
import app.ads.nativead.layout.NativeAdView;
import app.ads.nativead.render.view.ConfigReader;

/** Native ads: dispatch by id, the views, the data model, image preloading, width memory. */
@RunWith(RobolectricTestRunner.class)
public class AdNetNativeTest {
    /**
     * The Robolectric application, used by the setup and by every view and ad built here.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test, so each test starts with both managers initialized on the same
        // application, AdManager first.
        AdManager.getInstance().applicationOnCreate(application);
        AdSdkManager.obtainInstance().init(application);
    }

    /**
     * A one-entry parameter map, so the value passed in is the only value the code under test can
     * read.
     */
    private static AdRequest request(String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put("", value);
        return new AdRequest(params);
    }

    private NativeAdView data(String value) {
        NativeAdView data = new NativeAdView(application, request(value));
        // A 10 x 20 bitmap gives the ad an image for the views to show and for release to recycle.
        data.setImage(Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888));
        return data;
    }

    // an embedded native ad is registered by id, and closing it by id clears both maps
    // (the template view itself refuses to lay out: the screen size comes through a hidden service name)
    @Test
    public void nativeAdRegisteredAndClosedById() {
        RemoteConfig dispatcher = RemoteConfig.getInstance();
        NativeAdView data = data("21");
        // Storing the data under id 21 also marks its player as pending, as the next check shows.
        dispatcher.putNativeData(21, data);
        assertTrue(dispatcher.isPending(data.getPlayer()));
        // Succeeds even with a null container, and registers a view under id 21.
        assertTrue(dispatcher.openEmbeddedAd(data, null));
        assertNotNull(dispatcher.getBaseNativeViewById(21));
        dispatcher.closeNativeAdById(21);
        assertNull(dispatcher.getBaseNativeViewById(21));
        assertNull(dispatcher.getNativeDataById(21));
        // A new ad built from the same value checks that closing left nothing pending for it.
        assertFalse(dispatcher.isPending(data("21").getPlayer()));
    }

    // full-screen type: AdActivity shows the ad whose id its intent carries and ends when it closes
    @Test
    public void adActivityShowsTheAdOfItsIntent() {
        RemoteConfig dispatcher = RemoteConfig.getInstance();
        dispatcher.putNativeData(30, data("30"));
        // The id travels as an int extra, and AdActivity looks up the data stored under 30 just
        // above.
        Intent intent = new Intent(application, AdActivity.class).putExtra("", 30);
        AdActivity activity = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
        // setup() drives the activity to resumed, after which exactly one child, the ad view, sits
        // in its content.
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertNotNull(dispatcher.getBaseNativeViewById(30));
        dispatcher.closeNativeAdById(30);
        // Closing by id both drops the data and finishes the activity showing it.
        assertTrue(activity.isFinishing());
        assertNull(dispatcher.getNativeDataById(30));
    }

    // the channel is the request's one value, which no channel name matches
    @Test
    public void unknownChannelIsAnErrorAndDropsTheData() {
        RemoteConfig dispatcher = RemoteConfig.getInstance();
        AdRequest request = request("22");
        dispatcher.putNativeData(22, new NativeAdView(application, request));
        // One call must do three things: return false, set the request to STATE_ERROR and remove
        // the data stored under 22.
        assertFalse(dispatcher.dispatchNativeAd(request, null));
        assertEquals(AdRequest.STATE_ERROR, request.getState());
        assertNull(dispatcher.getNativeDataById(22));
    }

    // the 6:1 strip is 80 dp high for style 7 and closes by its button
    @Test
    public void mediaStripSizedByStyle() {
        NativeAdMediaView view = new NativeAdMediaView(application, data("7"));
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        // Converts dp to px with rounding, e.g. at density 2.0 the strip is 160 px high and 6 x
        // 160 = 960 px wide.
        int height = (int) (80 * metrics.density + 0.5f);
        assertEquals(height, view.getLayoutParams().height);
        assertEquals(6 * height, view.getLayoutParams().width);
        // A one-element array, so the anonymous listener can set a flag the test reads afterwards.
        final boolean[] closed = new boolean[1];
        view.setOnCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                closed[0] = true;
            }
        });
        // A click on the close button must both call the listener and empty the view.
        view.findViewById(R.id.u07).performClick();
        assertTrue(closed[0]);
        assertEquals(0, view.getChildCount());
    }

    // the floating box sits at x/y with w x h; the media keeps its w x 1.2w box
    @Test
    public void gifBoxPlacedFromParams() {
        NativeAdGifView view = new NativeAdGifView(application, data("100"));
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        // With the value 100, the width and left margin are both 100 and the media height is 1.2 x
        // 100 = 120.
        assertEquals(100, lp.width);
        assertEquals(100, lp.leftMargin);
        assertEquals(120, view.mediaView.getLayoutParams().height);
    }

    // a template ad whose size or place is not a number is reported, not thrown
    @Test
    public void templateWithBadGeometryIsReported() {
        NativeAdView data = data("a");
        // The constructor alone must set the request to STATE_ERROR for the value "a" rather than
        // throw.
        new ConfigReader(application, data);
        assertEquals(AdRequest.STATE_ERROR, data.getPlayer().getState());
    }

    // releasing the data frees the image and the lists
    @Test
    public void releaseFreesTheAdData() {
        NativeAdView data = data("23");
        // The bitmap is kept here so the test can check it was recycled after release cleared the
        // reference.
        Bitmap image = data.getImage();
        data.release();
        assertNull(data.getImage());
        assertTrue(image.isRecycled());
        assertNull(data.getKeywords());
    }

    // the first image URL is loaded (from the loader's cache: its download stops at a hidden separator)
    // and the image size goes into the request's extras
    @Test
    public void imagePreloadedIntoTheAd() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 10 x 20 PNG is saved under the URL first, so the preloader finds it in the image
        // cache.
        Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = "http://127.0.0.1/ad.png";
        // This RemoteConfig is a different class, the image cache singleton named by its full
        // package, not the dispatcher.
        app.cache.image.loader.bitmap.RemoteConfig.getInstance().saveFile(application, url, png.toByteArray());
        AdRequest request = request("24");
        NativeAdView data = new NativeAdView(application, request);
        data.getKeywords().add(url);
        RemoteConfig.getInstance().putNativeData(24, data);
        ImagePreloader.handleRequest(request);
        // Polls up to 100 times, 20 ms apart (about 2 s in all), running queued main-thread work
        // each time, until the image arrives.
        for (int i = 0; i < 100 && data.getImage() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(data.getImage());
        // The loaded height, 20 for this PNG, must appear in the request's extras as text.
        assertEquals(String.valueOf(data.getImage().getHeight()), request.getExtras().get(""));
    }

    // the first layout's width is remembered in dp
    @Test
    public void widthRememberedInDp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        // 200 dp converted to px with truncation, e.g. 300 px at density 1.5, which must read back
        // as 200 dp.
        int px = (int) (200 * application.getResources().getDisplayMetrics().density);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(px, 10));
        LayoutHelper.observeLayout(view);
        // Advancing the main looper by 100 ms lets layout and the posted work run before the width
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(200, LayoutHelper.widthDp);
        assertFalse(LayoutHelper.isBlockedHost(""));
        // every hidden key is "": drop the stored width so later app starts read their own value there
        PreferenceStore.preferences.edit().clear().commit();
    }
}
