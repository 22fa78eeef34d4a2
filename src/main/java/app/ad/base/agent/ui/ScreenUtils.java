/*
 * Works out an ad view's width in pixels as the display's short side, capped by a caller-given
 * length when one is passed.
 */
package app.ad.base.agent.ui;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /**
     * 广告视图宽度（像素）：屏幕短边，且不超过当前界面的短边
     */
    public static int getViewWidth(Activity activity, int shortSidePx) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        // A zero or negative shortSidePx means no cap. For example, on a 1080x2340 display, 720
        // gives 720 and 0 gives 1080.
        return shortSidePx > 0 ? Math.min(shortSidePx, width) : width;
    }
}
