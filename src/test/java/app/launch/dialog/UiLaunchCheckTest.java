/*
 * Tests the launch controller in three parts: scheduling the offline check from SDK status
 * notifications, sizing the launch dialog, and the poller's toast. Scheduling depends on a stored
 * "already checked" flag and on the reported status. Time is advanced by hand on the paused main
 * looper to show that exactly one check runs at the 20 s mark.
 */
package app.launch.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.fy.wdxd.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ads.splash.bridge.AdSdkManager;
import ads.splash.bridge.DeviceIdProvider;
import ads.splash.bridge.core.sdk.SdkStatus;
import app.config.host.KvStore;
import app.config.host.PreferenceStore;

/** The launch/offline check. */
@RunWith(RobolectricTestRunner.class)
public class UiLaunchCheckTest {

    @Test
    public void listenerPostsTheCheckOnceAfterTheTimeout() {
        // the "already checked" flag (its hidden key is "", as other flags the start may set): no listener
        PreferenceStore.putBoolean("", "", true);
        RemoteConfig skipped = new RemoteConfig();
        // With the flag set, load(false) registers no listener, so even a SUCCESS notification
        // leaves nothing scheduled.
        skipped.load(false);
        AdSdkManager.obtainInstance().notifyListeners(SdkStatus.SUCCESS, DeviceIdProvider.INSTANCE);
        assertFalse(RemoteConfig.isCheckScheduled(skipped));
        // Idling 20 s drains anything left on the main looper, so the second half starts with an
        // empty queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        PreferenceStore.putBoolean("", "", false);
        RemoteConfig controller = new RemoteConfig();
        controller.load(false);
        // A FAILED status does not schedule the check; only SUCCESS does, as the next step shows.
        AdSdkManager.obtainInstance().notifyListeners(SdkStatus.FAILED, DeviceIdProvider.INSTANCE);
        assertFalse(RemoteConfig.isCheckScheduled(controller));

        AdSdkManager.obtainInstance().notifyListeners(SdkStatus.SUCCESS, DeviceIdProvider.INSTANCE);
        assertTrue(RemoteConfig.isCheckScheduled(controller));
        // A second SUCCESS must not add a second check; the queue is empty after 20 s in total, so
        // only one task was pending.
        AdSdkManager.obtainInstance().notifyListeners(SdkStatus.SUCCESS, DeviceIdProvider.INSTANCE);
        // the check runs once, after the default timeout of 20 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(19999));
        // At 19 999 ms a task is still queued; one more millisecond runs it, and
        // getNextScheduledTaskTime returns ZERO once the queue is empty.
        assertFalse(Duration.ZERO.equals(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void launchDialogTakesEightyPercentOfTheShorterSide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RemoteConfig controller = new RemoteConfig();
        controller.showLaunchDialog();

        assertTrue(controller.dialog.isShowing());
        int shorter = Math.min(activity.getResources().getDisplayMetrics().widthPixels,
                activity.getResources().getDisplayMetrics().heightPixels);
        int cap = (int) (750 * activity.getResources().getDisplayMetrics().density + 0.5f);
        // The width is 80% of the shorter side, capped at 80% of 750 dp in pixels. For example,
        // with density 1 and a shorter side of 1080, 864 > 750, so the width is 600; with 320 it
        // is 256.
        int expected = (int) (shorter * 0.8f) > cap ? (int) (cap * 0.8f) : (int) (shorter * 0.8f);
        assertEquals(expected, controller.dialog.getWindow().getAttributes().width);
    }

    @Test
    public void pollerShowsToastWhenFlagSetAndOffline() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network info means the poller sees the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        KvStore.putBoolean(RemoteConfig.pollStopKey, true);

        // One poll runs synchronously; its toast is posted to the main looper, so the looper is
        // idled before the text is read.
        new PollingTask(RemoteConfig.getInstance(), activity).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.be4), ShadowToast.getTextOfLatestToast());
    }
}
