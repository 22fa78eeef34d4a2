/*
 * Drives AdManager2's key-behaviour event and activity lifecycle calls and checks their effects on
 * Analytics and the play-time tracker. A key listed through setKeys reaches a registered listener
 * with the caller's own map and bumps a counter read back by name. Resume and pause bracket a play
 * session whose seconds add to the tracker's total, which a new tracker reads back from KvStore.
 */
package app.agent.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.config.host.KvStore;

/** Key-behaviour events and play time. The event names and store keys are hidden (empty here). */
@RunWith(RobolectricTestRunner.class)
public class AdCoreKeyBehaviourTest {

    @Before
    public void setUp() {
        // KvStore gets the application here; the play-time test writes its stored total through
        // it.
        KvStore.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void keyEventIsCountedAndReachesTheListener() {
        // One-slot array to carry the listener's map out of the anonymous class; generic arrays
        // can't be created, hence the raw HashMap[].
        final HashMap<String, String>[] got = new HashMap[1];
        Analytics.getInstance().setKeys(new ArrayList<>(Collections.singletonList("")));
        Analytics.getInstance().registerListener(new Analytics.EventListener() {
            @Override
            public void onEvent(String name, HashMap<String, String> params) {
                got[0] = params;
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("", "count");
        AdManager2.getInstance().keyBehaviorEvent("", params);
        // The listener gets the caller's map object, not a copy.
        assertSame(params, got[0]);
        // the event and the action counter share one key while their prefixes are hidden
        assertEquals(2, Analytics.getInstance().getIntValue("count"));
    }

    @Test
    public void playTimeAddsUpAcrossLaunches() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager2.getInstance().activityOnResume(activity);
        UsageTracker tracker = EventHub.sharedInstance().trackers.get(0);
        long before = tracker.totalDuration;
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        AdManager2.getInstance().activityOnPause(activity);
        // Three seconds of looper time between resume and pause add exactly 3 to the total, so it
        // counts whole seconds.
        assertEquals(before + 3, tracker.totalDuration);
        // a later launch goes on from the stored total (its key is hidden: empty here)
        KvStore.putLong("", 5L);
        assertEquals(5, new UsageTracker().totalDuration);
    }
}
