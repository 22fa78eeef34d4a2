/*
 * Converts between dp and px with the display density of the given context, rounding to the
 * nearest int; the nested classes only forward int or float dp to dpToPx.
 */
package app.notice.common.task;

import android.content.Context;

/** dp / px conversion. */
public final class DensityHelper {

    private DensityHelper() {
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest value: 10 dp at density 2.75 is 27.5,
        // plus 0.5 is 28 px. For negative dp the cast truncates toward zero, so -10 dp at 1.5
        // gives -14, not -15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int pxToDp(Context context, int px) {
        // Same rounding in the other direction: 90 px at density 2.75 is about 32.73, plus 0.5 is
        // 33.23, cast to 33 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static final class Converter {
        /**
         * The int dp is widened to float, so results match DensityHelper.dpToPx exactly.
         */
        public static int dpToPx(Context context, int dp) {
            return DensityHelper.dpToPx(context, dp);
        }
    }

    public static final class Dimens {
        public static int dpToPx(Context context, int dp) {
            return DensityHelper.dpToPx(context, dp);
        }

        /**
         * Same as dpToPx but keeps a fractional dp, so 1.5 dp at density 2 gives 3 px.
         */
        public static int toPx(Context context, float dp) {
            return DensityHelper.dpToPx(context, dp);
        }
    }
}
