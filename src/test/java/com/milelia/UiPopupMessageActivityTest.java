/*
 * Starts PopupMessageActivity with a message extra, checks that it shows the text in z4a and
 * stores a true boolean in PreferenceStore, then sends touches to check that only a touch outside
 * the window finishes it.
 */
package com.milelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.fy.wdxd.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.host.PreferenceStore;

/** The top popup message shows its text and closes on a touch outside. */
@RunWith(RobolectricTestRunner.class)
public class UiPopupMessageActivityTest {

    @Test
    public void showsMessageAndClosesOnOutsideTouch() {
        PopupMessageActivity activity = Robolectric.buildActivity(PopupMessageActivity.class,
                new Intent().putExtra("", "hello")).setup().get();
        assertEquals("hello", ((TextView) activity.findViewById(R.id.z4a)).getText().toString());
        assertTrue(PreferenceStore.getBoolean("", "", false));

        // ACTION_DOWN inside the window leaves the activity open; the ACTION_OUTSIDE that follows
        // finishes it.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(activity.isFinishing());
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 1, 1, 0));
        assertTrue(activity.isFinishing());
    }
}
