/*
 * Inflates layout kcd, finds RatioFrameLayout tjz and measures it to check that the height follows
 * from the width through the ratio.
 */
package com.mellalio;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.fy.wdxd.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The build's resources inflate with the project's own views: the ratio frame keeps width / height. */
@RunWith(RobolectricTestRunner.class)
public class FoundationLayoutTest {
    @Test
    public void inflatedRatioFrameKeepsItsRatio() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.kcd, null);
        RatioFrameLayout frame = root.findViewById(R.id.tjz);
        // With ratio 2 and orientation 1, an exact width of 400 and an unspecified height measure
        // to 400 by 200, the width divided by the ratio.
        frame.setRatio(2f);
        frame.setScreenOrientation(1);
        frame.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(400, frame.getMeasuredWidth());
        assertEquals(200, frame.getMeasuredHeight());
    }
}
