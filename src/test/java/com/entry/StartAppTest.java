/*
 * Starts the program as the host does, with GameApp as the Robolectric Application and
 * MainActivity as the launcher. It then checks what the start wires up: the content view, activity
 * tracking by AdSdkManager and the lifecycle modules, the remote-config check flag, the bridge's
 * polling task, receivers registered under the export check, the key-value stores and
 * MainThreadRunner. Some of this state lives in singletons shared by every test in the JVM, so
 * tests reset flags or clear lists before starting the launcher.
 */
package com.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.gb.ads.BaseAd;
import com.privacy.PrivacyActivity;
import com.talletra.XiaomiSdkBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

import ads.splash.bridge.AdSdkManager;
import app.ad.agent.base.AdManager;
import app.agent.core.EventHub;
import app.config.host.KvStore;
import app.config.host.MainThreadRunner;
import app.config.host.PreferenceStore;
import app.launch.dialog.RemoteConfig;
import app.ui.dialog.ConfigReader;
import app.ui.dialog.PayPlugin;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherStartsWithTheApplicationAndShowsItsScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApp);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The launcher puts exactly one visible child into the content frame.
        assertEquals(1, content.getChildCount());
        assertEquals(View.VISIBLE, content.getChildAt(0).getVisibility());
    }

    /** Records the activity the pay plug-ins are told about (the first module's lifecycle ends there). */
    static class SeenAd extends BaseAd {
        /**
         * Last activity passed to onActivityResume; it stays null until a resume reaches this
         * plug-in.
         */
        Activity resumed;

        @Override
        public int getPriority() {
            return 999;
        }

        @Override
        public void showAd(Activity activity, ConfigReader order) {
        }

        @Override
        public void onActivityResume(Activity activity) {
            resumed = activity;
        }
    }

    @Test
    public void activityStartedAfterTheLauncherIsSeenByTheAppTrackerAndEachLifecycleModule() {
        SeenAd seen = new SeenAd();
        // Registered before the launcher starts, so the resume of the next activity reaches it.
        PayPlugin.getPayType().register(seen);
        // Cleared so the later non-empty check shows that this start itself added a tracker.
        EventHub.sharedInstance().trackers.clear();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdSdkManager tracker = AdSdkManager.obtainInstance();
        assertSame(RuntimeEnvironment.getApplication(), tracker.getApplication());
        assertSame(main, tracker.getLastActivity());

        ActivityController<PrivacyActivity> next = Robolectric.buildActivity(PrivacyActivity.class).setup();
        // After the second activity resumes, it is both the last and the top activity, and the app
        // is not in the background.
        assertSame(next.get(), tracker.getLastActivity());
        assertSame(next.get(), tracker.getTopActivity());
        assertTrue(!AdSdkManager.isInBackground());
        // LifecycleServiceImpl (first registry) -> OrderPayManager -> PayPlugin's plug-ins
        assertSame(next.get(), seen.resumed);
        // EventHubModule (second registry) -> AdManager2 -> EventHub and the ad plugin's AdManager
        assertFalse(EventHub.sharedInstance().trackers.isEmpty());
        assertSame(RuntimeEnvironment.getApplication(), AdManager.getInstance().getApplication());

        // Destroying the second activity makes the launcher the top activity again, so the tracker
        // falls back to the earlier activity rather than keeping the destroyed one.
        next.pause().stop().destroy();
        assertSame(main, tracker.getTopActivity());
    }

    @Test
    public void coreTellsTheLaunchCheckAndTheChannelBridgeOnceTheStartIsDone() throws Exception {
        RemoteConfig.setCheckScheduled(RemoteConfig.getInstance(), false); // left set by an earlier start in this JVM
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(RemoteConfig.isCheckScheduled(RemoteConfig.getInstance()));
        // the bridge's watcher polls until it is told, then runs its ReadyListener once and stops
        XiaomiSdkBridge bridge = (XiaomiSdkBridge) PayPlugin.getPayType().getAdInfo(106);
        // The bridge's bannerScheduler is a ScheduledThreadPoolExecutor; its queue holds the
        // pending poll until the watcher stops.
        BlockingQueue<Runnable> polling = ((ScheduledThreadPoolExecutor) bridge.bannerScheduler).getQueue();
        // Waits at most 40 times 50 ms, which is 2 seconds, for the queue to empty, and stops
        // early once it does.
        for (int i = 0; i < 40 && !polling.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(polling.isEmpty());
    }

    @Test
    public void startRegistersItsReceiversUnderAndroid14sExportCheck() {
        // surefire starts every test's Application with this check on
        assertTrue(Boolean.getBoolean("robolectric.validateReceiverExportFlags"));
        // At least one receiver was registered during the start, with the export flag check
        // switched on.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void storesKeepValuesAfterTheStart() {
        // Each value read back equals what was written, so the defaults are never used.
        KvStore.putInt("a", 1);
        KvStore.putString("s", "v");
        assertEquals(1, KvStore.getInt("a", 0));
        assertEquals("v", KvStore.getString("s", ""));
        PreferenceStore.putString("sec", "k", "v");
        PreferenceStore.putLong("sec", "n", 7L);
        assertEquals("v", PreferenceStore.getString("sec", "k", ""));
        assertEquals(7L, PreferenceStore.getLong("sec", "n", 0L));
    }

    @Test
    public void mainThreadRunnerRunsAPostedTaskOnTheMainLooper() throws Exception {
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        // Posts with a 100 ms delay from a worker thread; join ensures the post has happened
        // before the looper is advanced.
        Thread worker = new Thread(() -> MainThreadRunner.postDelayed(() -> ranOn.set(Thread.currentThread()), 100));
        worker.start();
        worker.join();
        // Advancing the paused main looper by the same 100 ms runs the task, which must then have
        // run on the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertSame(Looper.getMainLooper().getThread(), ranOn.get());
    }
}
