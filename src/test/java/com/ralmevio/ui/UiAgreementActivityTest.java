/*
 * Robolectric tests build AgreementActivity from an intent after writing the shared CacheRegistry
 * state, then click its views to check the links, accepting and refusing. Each test sets that
 * state before the activity is built. It then puts a listener on the SdkManager singleton that
 * appends the name of whichever callback fired to outcome. The @After method puts the state back
 * to -1 and drops the listener, so neither singleton carries a value into the next test.
 */
package com.ralmevio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.braratra.WebViewActivity;
import com.fy.wdxd.mi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.platform.common.base.agreement.CacheRegistry;
import app.sdk.SdkManager;

/** The consent screen opens from its intent, shows its links, and accept/refuse reach SdkManager. */
@RunWith(RobolectricTestRunner.class)
public class UiAgreementActivityTest {

    /**
     * Holds exactly "agreed" or "refused" when one callback ran once; an empty or doubled text
     * shows a missing or repeated call.
     */
    private final StringBuilder outcome = new StringBuilder();

    private AgreementActivity open(int state) {
        // Must be written before setup(), because the layout already depends on it once creation
        // ends: the refuse view ock is visible at -1 and gone at 2.
        CacheRegistry.getRegistry().state = state;
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class,
                new Intent().putExtra("", 1)).setup().get();
        // Installed after setup(), so it only hears the clicks the test makes later.
        SdkManager.getInstance(activity).consentListener = new SdkManager.ConsentListener() {
            @Override
            public void release() {
                outcome.append("refused");
            }

            @Override
            public void onDestroy() {
                outcome.append("agreed");
            }
        };
        return activity;
    }

    /**
     * Acceptance is read back from the SharedPreferences file named after SdkManager's class name,
     * key "agreed", which gives false when nothing was stored.
     */
    private boolean agreed(AgreementActivity activity) {
        return activity.getSharedPreferences(SdkManager.class.getName(), 0).getBoolean("agreed", false);
    }

    @After
    public void reset() {
        CacheRegistry.getRegistry().state = -1;
        SdkManager.getInstance(RuntimeEnvironment.getApplication()).consentListener = null;
    }

    @Test
    public void acceptReachesSdkManagerAndCloses() {
        AgreementActivity activity = open(-1);
        TextView text = activity.findViewById(R.id.z94);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two clickable spans; the one at index 1 opens entry 1 of privacy_urls, the same
        // index that companyIndex reports.
        assertEquals(2, links.length);
        assertEquals(1, activity.companyIndex);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ock).getVisibility());

        links[1].onClick(text);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(activity.getResources().getStringArray(R.array.privacy_urls)[1], started.getStringExtra(""));

        // The accept view m3i must finish the screen, store agreed=true and fire onDestroy, which
        // appends "agreed".
        activity.findViewById(R.id.m3i).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(agreed(activity));
        assertEquals("agreed", outcome.toString());
    }

    @Test
    public void refuseWithoutCancelDialogCloses() {
        // In state 4 the refuse view closes the screen at once, with no dialog; the stored flag
        // stays false and release fires.
        AgreementActivity activity = open(4);
        activity.findViewById(R.id.ock).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(agreed(activity));
        assertEquals("refused", outcome.toString());
    }

    @Test
    public void closeShowsCancelDialogThatCanReturn() {
        AgreementActivity activity = open(2);
        assertEquals(View.GONE, activity.findViewById(R.id.ock).getVisibility());
        // In state 2 the close view dma opens a dialog and hides nqs while it shows; the negative
        // button restores nqs and leaves the screen open.
        activity.findViewById(R.id.dma).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.nqs).getVisibility());

        dialog.findViewById(R.id.btn_negative).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nqs).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelDialogOfStateThreeRefuses() {
        // In state 3 the same negative button instead finishes the screen and fires release.
        AgreementActivity activity = open(3);
        activity.findViewById(R.id.dma).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("refused", outcome.toString());
    }
}
