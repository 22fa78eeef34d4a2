/*
 * Builds the boot view through the shared StringDecoder singleton and checks what it produces: a
 * plain black image in one mode, and a notice block whose age icon opens an alert dialog in the
 * other. It also checks that immersive mode sets the fullscreen window flag.
 */
package app.remote.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fy.wdxd.mi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The boot view and immersive mode of the UI-config manager, with the age icon opening its alert. */
@RunWith(RobolectricTestRunner.class)
public class UiBootViewTest {

    @After
    public void reset() {
        // The singleton is cleared after each test so that settings such as the notice visibility
        // or the third line do not carry into the next test.
        StringDecoder.sInstance = null;
    }

    @Test
    public void appDirectlyGivesBlackImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With the first flag true, createView returns a bare ImageView with a black ColorDrawable
        // background instead of the full layout.
        View view = StringDecoder.getInstance().createView(activity, true, true);
        assertTrue(view instanceof ImageView);
        assertEquals(Color.BLACK, ((ColorDrawable) view.getBackground()).getColor());
    }

    @Test
    public void noticeBlockHasAgeIconThatOpensAlert() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringDecoder config = StringDecoder.getInstance();
        config.setNoticeVisible(true);
        config.setThirdLine("line3");
        View root = config.createView(activity, false, true);

        // The notice container holds five children: the age icon first and, last, a text that
        // includes the third line set above.
        ViewGroup notice = root.findViewById(R.id.nbg);
        View icon = notice.getChildAt(0);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(5, notice.getChildCount());
        assertTrue(((TextView) notice.getChildAt(4)).getText().toString().contains("line3"));

        // Clicking the icon shows a dialog at once; its o6n text view carries the store age notice
        // string.
        icon.performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(R.string.store_age_notice),
                ((TextView) alert.findViewById(R.id.o6n)).getText().toString());
    }

    @Test
    public void immersiveModeGoesFullscreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringDecoder.getInstance().applyImmersive(activity);
        // The test checks only the FLAG_FULLSCREEN bit in the window flags; other flags may be set
        // too.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }
}
