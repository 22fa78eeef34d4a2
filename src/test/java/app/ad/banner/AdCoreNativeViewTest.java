/*
 * Builds native-ad templates around a NativeAdView model carrying a title, a 16 by 10 bitmap and
 * one request param, and binds each through a fake host that records the bound view. show installs
 * a close listener and checks the template bound itself. Tests then read title views by id, click
 * close buttons or advance the main looper clock. Each close must call the listener once and leave
 * the template with no children.
 */
package app.ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.fy.wdxd.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.HashMap;

import app.ad.agent.base.ActivityHost;
import app.ad.agent.base.AdRequest;
import app.ad.agent.nativead.view.NativeAdCardView;
import app.ad.agent.view.nativead.EventSink;
import app.ad.sdk.nativead.view.AppInfoProvider;
import app.ads.nativead.layout.NativeAdView;

/**
 * The native-ad templates, as the ad network hands them a loaded ad. The host's parameter names are hidden
 * (empty here): "17" is request 17, template 17, a close delay of 17 ms.
 */
@RunWith(RobolectricTestRunner.class)
public class AdCoreNativeViewTest {

    private Activity activity;
    /**
     * Last view passed to the host's bindView; show asserts it is the template itself.
     */
    private View shown;
    /**
     * Calls to the close listener installed by show.
     */
    private int closes;
    private final ActivityHost host = new ActivityHost() {
        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void bindView(View v, String event) {
            shown = v;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private NativeAdView model() {
        return model("17");
    }

    private NativeAdView model(String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put("", value);
        // The request's only param feeds the template's settings, such as the close delay checked
        // below.
        NativeAdView model = new NativeAdView(activity, new AdRequest(params));
        model.setTitle("Title");
        model.setImage(Bitmap.createBitmap(16, 10, Bitmap.Config.ARGB_8888));
        return model;
    }

    private void show(AdContainerView view) {
        view.setOnCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                closes++;
            }
        });
        // bindAd calls back into the host with the template, which lands in shown.
        view.bindAd(host);
        assertSame(view, shown);
    }

    @Test
    public void templateShowsTitleThenCloseButtonAndDismisses() {
        AppInfoProvider view = new AppInfoProvider(activity, model());
        show(view);
        assertEquals("Title", ((TextView) view.findViewById(R.id.uio)).getText().toString());
        View close = view.findViewById(R.id.u07);
        // The close button starts invisible and appears once 17 ms of looper time have passed,
        // matching the value in the request.
        assertEquals(View.INVISIBLE, close.getVisibility());
        ShadowLooper.idleMainLooper(17, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, close.getVisibility());

        close.performClick();
        assertEquals(1, closes);
        // Dismissing removes every child of the template as well as calling the listener.
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void cardShowsTitleAndCloses() {
        NativeAdCardView view = new NativeAdCardView(activity, model());
        show(view);
        assertEquals("Title", ((TextView) view.findViewById(R.id.n1w)).getText().toString());
        view.findViewById(R.id.ddy).performClick();
        assertEquals(1, closes);
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void mediaOnlyCardLaysTheAdViewOutOverTheCard() {
        NativeAdView model = model("9");
        View media = new View(activity);
        // With a content view set, the card lays that media view out over most of itself: in a 300
        // by 100 card it must get more than 200 by 50.
        model.setContentView(media);
        NativeAdCardView view = new NativeAdCardView(activity, model);
        show(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 100);
        assertTrue(media.getWidth() > 200 && media.getHeight() > 50);
    }

    @Test
    public void posterCountsDownAndDismissesItself() {
        EventSink view = new EventSink(activity, model());
        show(view);
        // After three seconds the poster has not closed but its close button shows; two more
        // seconds, five in all, and it closes itself.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(0, closes);
        assertEquals(View.VISIBLE, view.findViewById(R.id.u07).getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, closes);
        assertEquals(0, view.getChildCount());
    }
}
