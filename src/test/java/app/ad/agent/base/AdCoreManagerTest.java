/*
 * Drives the ad manager singleton through its JSON string API and the AdManager2 lifecycle entry
 * points, with a fake agent registered by class name. setUp clears the manager's callbacks and
 * request map, attaches the application and registers FakeAgent, so each test starts with one
 * agent and no requests. Load and close post work to the main looper, so tests idle it before
 * checking status. Requests are looked up by integer key, and an unknown key reads as status 0.
 */
package app.ad.agent.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.HashMap;

import ads.splash.bridge.AdSdkManager;
import app.ad.agent.sdk.BaseInitAgent;
import app.ad.agent.sdk.BaseMsgAgent;
import app.agent.core.AdManager2;
import app.config.host.KvStore;

/**
 * The host's string API of the ad manager. The host's parameter names are hidden (empty here), so one value
 * stands for the request's id, agent name and type alike: "7" is request 7 for the agent named "7".
 */
@RunWith(RobolectricTestRunner.class)
public class AdCoreManagerTest {

    /**
     * Public and static with a public no-argument constructor, because the manager builds its
     * agent from the class name passed to registerAgent; the fields record what the manager hands
     * in so tests can assert on it.
     */
    public static class FakeAgent extends DensityUtils {
        public static FakeAgent last;
        public int pauses;
        public AdRequest checked;
        public AdRequest closed;

        public FakeAgent() {
            // Each constructor call overwrites last, so after setUp it is the registered instance,
            // but a test that builds its own FakeAgent moves it to that one.
            last = this;
        }

        @Override
        public String getName() {
            // Matches the value the test requests carry, which is how findAgentByName("7") and the
            // "7" requests reach this agent.
            return "7";
        }

        @Override
        public void checkAD(AdRequest adRequest) {
            checked = adRequest;
        }

        @Override
        public void closeAD(AdRequest adRequest) {
            closed = adRequest;
        }

        @Override
        public void onPause() {
            pauses++;
        }
    }

    /**
     * Records the agent's message-side calls: how many loads arrived and the extra passed to
     * finish.
     */
    static class FakeMsgAgent extends BaseMsgAgent {
        int loads;
        String finished;

        @Override
        public void load(AdRequest request) {
            loads++;
        }

        @Override
        public void finish(String extra) {
            finished = extra;
        }
    }

    private AdManager manager;
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        KvStore.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the app tracker learns of the activity from the Application's lifecycle callbacks
        AdSdkManager.getInstance().onActivityResumed(activity);
        // The manager is a singleton that outlives each test, so its callbacks and stored requests
        // are cleared below before a fresh agent is registered.
        manager = AdManager.getInstance();
        assertSame(manager, AdManager.getInstance());
        manager.callbacks.clear();
        manager.requestsById.clear();
        // Hands the application to AdManager2, whose lifecycle entry points the pause test uses to
        // reach the agent.
        AdManager2.getInstance().applicationAttachBaseContext(app, app);
        manager.registerAgent(FakeAgent.class.getName());
    }

    @Test
    public void lifecycleReachesTheRegisteredAgent() {
        assertSame(FakeAgent.last, manager.findAgentByName("7"));
        AdManager2.getInstance().activityOnPause(activity);
        assertEquals(1, FakeAgent.last.pauses);
    }

    @Test
    public void loadBindAndCloseThroughTheStringApi() {
        manager.load("{\"\":\"7\"}");
        // Loading finishes on the main looper, so it is idled before the request and status are
        // read.
        ShadowLooper.idleMainLooper();
        assertNotNull(manager.findRequestByKey(7));
        // the agent has no format "7": the load ends in an error the host can read
        assertEquals(AdRequest.STATE_ERROR, manager.getStatus(7));

        // showing stops before the agent: the signature goes under the hidden (empty) id key; the host
        // the ad manager hands the agent puts the ad view into an overlay layer of the current activity
        ActivityHost host = manager.createListener(manager.findRequestByKey(7));
        // Any view will do as the ad view; only where bindView puts it is checked.
        TextView adView = new TextView(activity);
        host.bindView(adView, "p");
        // bindView wraps the view in a new FrameLayout that it adds under the activity's content
        // view.
        ViewGroup layer = (ViewGroup) adView.getParent();
        assertTrue(layer instanceof FrameLayout);
        assertSame(activity.findViewById(android.R.id.content), layer.getParent());

        manager.closeAd("{\"\":\"7\"}");
        ShadowLooper.idleMainLooper();
        // After closing, the key no longer resolves and getStatus falls back to 0 rather than
        // STATE_ERROR.
        assertNull(manager.findRequestByKey(7));
        assertEquals(0, manager.getStatus(7));
    }

    @Test
    public void loadWithoutAgentReportsTheError() {
        // No agent answers to "8", so this load also ends in STATE_ERROR.
        manager.load("{\"\":\"8\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(AdRequest.STATE_ERROR, manager.getStatus(8));
    }

    @Test
    public void checkShowStateAndUrlCloseReachTheAgentThroughTheStringApi() {
        manager.load("{\"\":\"7\"}");
        ShadowLooper.idleMainLooper();
        AdRequest request = manager.findRequestByKey(7);
        // logInfo hands the stored request object itself, not a copy, to the agent's checkAD.
        manager.logInfo("{\"\":\"7\"}");
        assertSame(request, FakeAgent.last.checked);
        // trackVisible with true sets STATE_SHOWN; with false it sets the state passed as the
        // third argument, here STATE_EXPIRED.
        manager.trackVisible("{\"\":\"7\"}", true, 0);
        assertEquals(AdRequest.STATE_SHOWN, manager.getStatus(7));
        manager.trackVisible("{\"\":\"7\"}", false, AdRequest.STATE_EXPIRED);
        assertEquals(AdRequest.STATE_EXPIRED, manager.getStatus(7));
        // loadUrlAd ends in the agent's closeAD with the same request.
        manager.loadUrlAd("{\"\":\"7\"}");
        assertSame(request, FakeAgent.last.closed);
    }

    @Test
    public void switchingTheSourceNeedsItsAgent() {
        // One-slot array so the anonymous init agent can hand back the source it was given.
        final AppRouter[] started = new AppRouter[1];
        FakeAgent.last.baseInitAgent = new BaseInitAgent() {
            @Override
            public void init(AppRouter source, BaseInitAgent.RemoteConfig callback) {
                started[0] = source;
            }
        };
        AppRouter source = new AppRouter("7", "app");
        // Succeeds only because an agent is named "7", and that agent's init agent is started at
        // once with the same source object; "9" has no agent, so loadSource returns false.
        assertTrue(manager.loadSource(source));
        assertSame(source, started[0]);
        assertFalse(manager.loadSource(new AppRouter("9", "app")));
    }

    @Test
    public void aLoadDelayAppliesOnceAndClosingDoesNotThrow() {
        // Built directly, not registered, so only the message agent set here sees the load.
        FakeAgent agent = new FakeAgent();
        FakeMsgAgent msg = new FakeMsgAgent();
        agent.baseMsgAgent = msg;
        agent.setDelayLoadAdTime(1);
        HashMap<String, String> params = new HashMap<>();
        params.put("", "");
        AdRequest request = new AdRequest(params);
        // With a delay set the load is not passed on at once, so no loads yet.
        agent.loadAD(request);
        assertEquals(0, msg.loads);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One load after a second of looper time, and three more seconds bring no second one, so
        // the delay fires once.
        assertEquals(1, msg.loads);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, msg.loads);

        // clearTimeOutAd finishes the message agent with the request's extra string.
        agent.clearTimeOutAd(request);
        assertEquals(request.getExtra(), msg.finished);
    }
}
