/*
 * Runs each ad format through its loader against the ad SDK: SDK start, the request router's
 * queue, splash, interstitial, reward video and banner. setUp gives the application to the SDK
 * manager and AdManager, reports a created and resumed activity, and clears the static instances
 * of ActivityTracker, RemoteConfig and SplashAdLoader so every test gets fresh singletons.
 * Requests carry one param and count onError calls in errors. The host binds views straight into
 * the activity's content view. Work is posted to the main looper, whose clock idle advances.
 */
package app.banner.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ads.acback.AcBackAdapter;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;

import ad.banner.loader.ActivityTracker;
import ad.banner.loader.FullScreenAdManager;
import ad.banner.loader.RewardVideoManager;
import ad.banner.loader.SplashAdLoader;
import ads.splash.bridge.AdSdkManager;
import app.ad.agent.base.ActivityHost;
import app.ad.agent.base.AdManager;
import app.ad.agent.base.AdRequest;
import app.ad.agent.base.DensityUtils;
import app.ads.nativead.layout.AdContainer;

/** The MiMo formats through the stand-in SDK (all hidden keys are "", so one value fills every param). */
@RunWith(RobolectricTestRunner.class)
public class AdNetMiMoTest {
    private Activity activity;
    /**
     * Shared by every request a test builds, so it totals errors across them.
     */
    private final int[] errors = new int[1];

    @Before
    public void setUp() {
        AdSdkManager.obtainInstance().init(RuntimeEnvironment.getApplication());
        AdManager.getInstance().applicationOnCreate(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkManager.obtainInstance().onActivityCreated(activity, null);
        AdSdkManager.obtainInstance().onActivityResumed(activity);
        ActivityTracker.instance = null;
        RemoteConfig.instance = null;
        SplashAdLoader.instance = null;
    }

    private AdRequest request(String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put("", value);
        AdRequest request = new AdRequest(params);
        // Loads are ignored; only errors are counted.
        request.setListener(new AdRequest.PayCallback() {
            @Override
            public void onLoaded(AdContainer container) {
            }

            @Override
            public void onError(String type, String message) {
                errors[0]++;
            }
        });
        return request;
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    private ActivityHost host() {
        return new ActivityHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void bindView(View v, String event) {
                content().addView(v);
            }
        };
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs what falls due; idle(0) runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // a refused start is reported and may be tried again; success is kept
    @Test
    public void sdkStartsOnceAndRetriesAfterFailure() {
        final int[] calls = new int[1];
        ActivityTracker.InitCallback callback = () -> calls[0]++;
        ActivityTracker tracker = ActivityTracker.getInstance();
        // An empty app id makes the start fail: the callback still runs once, but the tracker
        // stays uninitialised.
        tracker.init("", callback);
        idle(0);
        assertEquals(1, calls[0]);
        assertFalse(tracker.isInitialized());
        tracker.init("app", callback);
        idle(0);
        assertEquals(2, calls[0]);
        assertTrue(tracker.isInitialized());
        tracker.init("app", callback);
        // Once started, a further init calls back at once, before any idling.
        assertEquals(3, calls[0]);
    }

    // requests wait for the SDK, survive a failed start and are replayed after success
    @Test
    public void routerQueuesUntilSdkReady() {
        RemoteConfig router = RemoteConfig.getInstance();
        router.enqueue(request("5"));
        // With the SDK not started, the request waits in pendingRequests.
        assertEquals(1, router.pendingRequests.size());
        router.requestConfig("");
        idle(0);
        // A failed start leaves the queued request in place.
        assertEquals(1, router.pendingRequests.size());
        router.requestConfig("app");
        idle(0);
        // A successful start replays and empties the queue.
        assertTrue(router.pendingRequests.isEmpty());
    }

    // a splash opened before the SDK start is kept and reaches the splash loader after it
    // (the callback "" equals the hidden splash callback)
    @Test
    public void splashOpenedBeforeSdkStartIsRoutedAfterIt() {
        RemoteConfig router = RemoteConfig.getInstance();
        router.requestWithParams("t", "app", "9", "");
        // Before the SDK starts, the open request is held rather than routed.
        assertNotNull(router.pendingOpenRequest);
        idle(0);
        // After the start, the held request object itself becomes the splash loader's request.
        assertSame(router.pendingOpenRequest, SplashAdLoader.getInstance().request);
    }

    // the adapter named by the config is found by AdManager and its loads reach the router
    @Test
    public void adapterRegisteredByNameReachesRouter() {
        AdManager.getInstance().registerAgent(AcBackAdapter.class.getName());
        // The name comes from a fresh instance, so the lookup matches whatever getName returns.
        DensityUtils agent = AdManager.getInstance().findAgentByName(new AcBackAdapter().getName());
        assertTrue(agent instanceof AcBackAdapter);
        agent.loadAD(request("6"));
        // The SDK has not started here, so the load is queued in the router under the request's
        // value.
        assertNotNull(RemoteConfig.getInstance().pendingRequests.get("6"));
    }

    // interstitial loaded, shown 500 ms later over the activity, closed by its button
    @Test
    public void interstitialLoadsShowsAndCloses() {
        FullScreenAdManager manager = new FullScreenAdManager();
        AdRequest request = request("3");
        manager.loadAd(request);
        idle(0);
        // Loading completes on the looper and leaves the request READY.
        assertEquals(AdRequest.STATE_READY, request.getState());
        manager.showAd(request, host());
        idle(499);
        // 499 ms after showAd the ad is not on screen; one more millisecond, 500 in all, brings it
        // up with its close button.
        assertNull(content().findViewWithTag("close"));
        idle(1);
        assertEquals(AdRequest.STATE_SHOWN, request.getState());
        content().findViewWithTag("close").performClick();
        assertEquals(AdRequest.STATE_EXPIRED, request.getState());
        // Closing expires the request and drops it from manager.ads, whose key is the request's
        // number.
        assertNull(manager.ads.get(3));
        assertNull(content().findViewWithTag("close"));
        manager.showAd(request("4"), host());
        // Showing a request that was never loaded reports one error instead of showing.
        assertEquals(1, errors[0]);
    }

    // closing counts as "closed" only after the reward, else it is an error
    @Test
    public void rewardVideoClosedOnlyWhenRewarded() {
        RewardVideoManager manager = new RewardVideoManager();
        AdRequest watched = request("7");
        AdRequest skipped = request("8");
        manager.loadAd(watched);
        manager.loadAd(skipped);
        idle(0);
        manager.showAd(watched, host());
        // Closed after VIDEO_MILLIS of playback, the watched video counts as closed: no error, and
        // the request expires.
        idle(MMRewardVideoAd.VIDEO_MILLIS);
        content().findViewWithTag("close").performClick();
        assertEquals(0, errors[0]);
        assertEquals(AdRequest.STATE_EXPIRED, watched.getState());
        manager.showAd(skipped, host());
        content().findViewWithTag("close").performClick();
        // Closing the skipped video at once, before any reward, reports one error.
        assertEquals(1, errors[0]);
    }

    // the splash shows in the frame the host binds and the frame leaves when it is dismissed
    @Test
    public void splashShowsInHostFrameAndLeaves() {
        AdRequest request = request("11");
        SplashAdLoader.getInstance().loadWithHost(request, host());
        idle(0);
        FrameLayout frame = SplashAdLoader.getInstance().splashContainer;
        // Right after loading, the splash frame sits under the content view with the ad as its one
        // child, and the request is SHOWN.
        assertSame(content(), frame.getParent());
        assertEquals(1, frame.getChildCount());
        assertEquals(AdRequest.STATE_SHOWN, request.getState());
        idle(MMAdSplash.SHOW_MILLIS);
        assertNull(frame.getParent());
        // After SHOW_MILLIS the frame detaches itself and the request ends FINISHED.
        assertEquals(AdRequest.STATE_FINISHED, request.getState());
    }

    // the banner is shown at the bottom centre, 360:54, and removed on close;
    // its type is the hidden banner name ("") held in another String object
    @Test
    public void bannerShownAtBottomAndClosed() {
        BannerAdAgent banner = new BannerAdAgent();
        banner.init();
        AdRequest request = request(new String(""));
        banner.requestBanner(request, host());
        idle(0);
        // The banner's container, held under key -1, is placed at the bottom centre of the content
        // view.
        FrameLayout container = banner.containers.get(-1);
        assertSame(content(), container.getParent());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertEquals(1, container.getChildCount());
        ViewGroup.LayoutParams lp = container.getChildAt(0).getLayoutParams();
        assertTrue(lp.width > 0);
        // The ad's height follows its width at 360:54 with integer division: a width of 720 gives
        // 720 × 54 / 360 = 108.
        assertEquals(lp.width * 54 / 360, lp.height);
        assertEquals(AdRequest.STATE_SHOWN, request.getState());
        banner.cacheRequest(request);
        // cacheRequest takes the banner off the screen without reporting an error.
        assertNull(container.getParent());
        assertEquals(0, errors[0]);
    }
}
