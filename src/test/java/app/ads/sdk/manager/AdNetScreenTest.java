/*
 * Checks screen helpers under Robolectric. DisplayCutoutHelper's cutout detection and safe area
 * are tested on a device with no cutout, both with an attached window and before one exists.
 * RatioFrameLayout's measuring is also tested: a fixed ratio derives one side from the other,
 * depending on the orientation set.
 */
package app.ads.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.mellalio.RatioFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdNetScreenTest {

    // sdk > 28 reads the cutout from the window insets; the safe area is the visible frame minus it
    @Test
    public void safeAreaOnDeviceWithoutCutout() throws Exception {
        // visible() attaches the window, so insets exist when the helper reads them.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        assertFalse(DisplayCutoutHelper.hasCutout(activity));
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // With no cutout nothing is subtracted, so the safe area equals the visible display frame.
        assertEquals(frame, DisplayCutoutHelper.getSafeInsets(activity));
    }

    // before the window is attached there are no insets: no cutout, nothing cut off
    @Test
    public void noCutoutBeforeWindowIsAttached() throws Exception {
        // Only create() runs, so the window has no insets yet.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        assertFalse(DisplayCutoutHelper.hasCutout(activity));
        assertEquals(DisplayCutoutHelper.INSTANCE.getWindowVisibleFrame(activity), DisplayCutoutHelper.getSafeInsets(activity));
    }

    // orientation 0 takes the width from the height, 1 the height from the width
    @Test
    public void ratioLayoutKeepsItsRatio() {
        RatioFrameLayout layout = new RatioFrameLayout(RuntimeEnvironment.getApplication());
        layout.setRatio(1.6f);
        layout.setScreenOrientation(0);
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        // Height is exactly 100, so width is 100 × 1.6 = 160, well within the 1000 allowed.
        assertEquals(160, layout.getMeasuredWidth());
        layout.setScreenOrientation(1);
        layout.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        // Width is exactly 320, so height is 320 / 1.6 = 200.
        assertEquals(200, layout.getMeasuredHeight());
    }
}
