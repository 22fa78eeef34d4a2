/*
 * Decides whether the device counts as a tablet from the screen-size bucket in its current
 * configuration.
 */
package app.ads.common.core.screen;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtils {

    /**
     * 是否为平板（屏幕尺寸为 large 及以上）
     */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Large and xlarge pass. Small, normal and undefined sizes fail.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
