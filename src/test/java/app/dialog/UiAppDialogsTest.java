/*
 * Drives the two-step flow through ShadowAlertDialog and idles the main looper after each click so
 * that posted work runs. A temporary security manager turns the final exit into an exception,
 * which lets the test check the cache and the activity afterwards.
 */
package app.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.security.Permission;

/** Clear cache and restart shows its two dialogs and clears the caches before it exits. */
@RunWith(RobolectricTestRunner.class)
public class UiAppDialogsTest {

    @Test
    public void confirmLeadsToRestartThatClearsCaches() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File cached = new File(activity.getCacheDir(), "c.tmp");
        // This file in the cache dir is the evidence that the caches were cleared; it must be gone
        // at the end.
        assertTrue(cached.createNewFile());

        AppDialogs.showConfirm(activity);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second dialog only appears after the posted click handling runs, so the looper is
        // idled before it is looked up.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        AlertDialog restart = ShadowAlertDialog.getLatestAlertDialog();
        // A different dialog instance is required, so the confirm dialog is not simply being
        // reported again.
        assertNotSame(confirm, restart);
        assertTrue(restart.isShowing());
        TextView message = restart.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains(RemoteConfig.getInstance().getVersion()));

        // the restart ends the process: here its System.exit is stopped so the test can look at the caches
        SecurityManager previous = System.getSecurityManager();
        // The empty checkPermission overrides let every other check pass; only checkExit throws,
        // so nothing but the exit is stopped.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        });
        try {
            restart.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException expected) {
            // System.exit(0) was reached
        } finally {
            // The previous manager is restored in finally, so later tests run without the exit
            // being blocked.
            System.setSecurityManager(previous);
        }
        // The cache is already gone even though the exit threw, so clearing has to happen before
        // System.exit is called.
        assertFalse(cached.exists());
        assertTrue(activity.isFinishing());
    }
}
