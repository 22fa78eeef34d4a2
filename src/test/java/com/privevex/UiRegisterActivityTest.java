/*
 * Fills the fields of RegisterActivity and presses submit to check field validation and the server
 * round trip. A successful submit adds the account to ActivityTracker's accounts, closes the
 * screen after a delay, and stores the account name in preferences named after
 * RemoteConfig.AccountStore. Submitting the same account again shows a toast and keeps the screen
 * open. fill builds a fresh activity each time, always with matching passwords.
 */
package com.privevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.fy.wdxd.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.idcard.module.validation.ActivityTracker;
import app.idcard.module.validation.RemoteConfig;

/** The registration screen checks its fields and submits to the (stand-in) server. */
@RunWith(RobolectricTestRunner.class)
public class UiRegisterActivityTest {

    private RegisterActivity fill(String account, String idCard) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.lud)).setText(account);
        ((EditText) activity.findViewById(R.id.idz)).setText("pw1");
        ((EditText) activity.findViewById(R.id.zif)).setText("pw1");
        ((EditText) activity.findViewById(R.id.g9o)).setText(idCard);
        return activity;
    }

    @Test
    public void submitsAndClosesAfterSuccess() {
        // An 18-character id card number, with an account name not yet in the shared tracker.
        RegisterActivity activity = fill("user1", "110101199003074514");
        activity.findViewById(R.id.tv_realname_login).performClick();
        // Running the pending tasks registers the account, but the close is still waiting.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ActivityTracker.warmUp().accounts.contains("user1"));
        assertFalse(activity.isFinishing());

        // Advancing one more second runs the delayed finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        assertEquals("user1", activity.getSharedPreferences(RemoteConfig.AccountStore.class.getName(), 0)
                .getString("account", null));

        RegisterActivity again = fill("user1", "110101199003074514");
        again.findViewById(R.id.tv_realname_login).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The duplicate submit leaves a toast whose text is the account name, and the screen does
        // not close.
        assertEquals("user1", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void emptyFieldShowsMessageAndSubmitsNothing() {
        // An empty id card field gives exactly one toast, registers nothing and keeps the screen
        // open, even after two seconds.
        RegisterActivity activity = fill("user2", "");
        activity.findViewById(R.id.tv_realname_login).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(ActivityTracker.warmUp().accounts.contains("user2"));
        assertFalse(activity.isFinishing());
    }
}
