/*
 * Drives the update dialog under Robolectric: DialogRunnable shows the dialog, and the confirm,
 * dismiss and download steps then act on that same dialog. The confirm path looks up a file path
 * in PreferenceStore, keyed by the package url, so each test stores that path before it runs the
 * dialog. The owner subclass only records the path it is given instead of downloading.
 * PreferenceStore.init must run in setUp before any put.
 */
package app.ui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.config.host.PreferenceStore;
import app.strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class ChannelUpdateTest {
    private Activity activity;
    /**
     * One-slot holder so the anonymous owner can report the path it received; null means
     * startDownload was never reached.
     */
    private final String[] started = new String[1];
    /**
     * Overrides startDownload so a confirm click records the path without a real download; the
     * text view, progress bar and index are ignored.
     */
    private final UpdateManager owner = new UpdateManager() {
        @Override
        public void startDownload(Activity a, String path, UpdateInfo info, TextView tv, ProgressBar pb, int index) {
            started[0] = path;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceStore.init(activity);
    }

    @Test
    public void updateButtonDownloadsToTheStoredPath() {
        UpdateInfo info = new UpdateInfo("http://127.0.0.1/app.apk", 0, false, "new");
        // the section name is a hidden value: stored the way the button reads it
        PreferenceStore.putString(StringDecoder.decode(new byte[0], 203), info.getUrl(), "/data/app.apk");
        DialogRunnable runnable = new DialogRunnable(owner, activity, info, 3);
        runnable.run();
        assertTrue(runnable.dialog.isShowing());
        // The listener is built with null views and index 0; the click must close the dialog and
        // pass the stored path to the owner.
        new ConfirmClickListener(runnable, runnable.dialog, null, null, 0).onClick(null);
        assertFalse(runnable.dialog.isShowing());
        assertEquals("/data/app.apk", started[0]);
        // Reset so the next assertion shows whether the second listener started anything.
        started[0] = null;
        DialogRunnable other = new DialogRunnable(owner, activity, new UpdateInfo("u", 9, false, ""), 3);
        // This runnable's info has no stored path and the dialog is already dismissed, so the
        // click reaches nothing and the slot stays null.
        new ConfirmClickListener(other, runnable.dialog, null, null, 0).onClick(null);
        assertNull(started[0]);
    }

    @Test
    public void laterButtonDismisses() {
        DialogRunnable runnable = new DialogRunnable(owner, activity, new UpdateInfo("u", 0, false, ""), 3);
        runnable.run();
        new DismissClickListener(runnable, 3, runnable.dialog).onClick(null);
        assertFalse(runnable.dialog.isShowing());
    }

    @Test
    public void forcedDialogComesBackFullScreen() {
        DialogRunnable runnable = new DialogRunnable(owner, activity, new UpdateInfo("u", 0, true, ""), 3);
        runnable.run();
        Dialog first = ShadowDialog.getLatestDialog();
        // With the forced flag set (third UpdateInfo argument true), the download step shows a new
        // dialog instead of reusing the first one, and the activity window gets the full-screen
        // flag.
        new DownloadRunnable(runnable).run();
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void updateButtonOpensAPackageAlreadyStored() throws Exception {
        // A real empty file at the stored path; with a plain UpdateManager the confirm click opens
        // it through an ACTION_VIEW intent with a file Uri instead of downloading.
        File apk = new File(activity.getFilesDir(), "app.apk");
        assertTrue(apk.createNewFile());
        UpdateInfo info = new UpdateInfo("http://127.0.0.1/app.apk", 0, false, "new");
        PreferenceStore.putString(StringDecoder.decode(new byte[0], 203), info.getUrl(), apk.getPath());
        DialogRunnable runnable = new DialogRunnable(new UpdateManager(), activity, info, 3);
        runnable.run();
        new ConfirmClickListener(runnable, runnable.dialog, null, null, 0).onClick(null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.fromFile(apk), opened.getData());
    }
}
