/*
 * Builds a dialog with the given theme and layout, then sizes and centres its window by reading,
 * changing and writing back the window attributes.
 */
package app.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * A centred dialog of the given style and layout; the width is in dp, the height a size or a LayoutParams constant.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int width, int height, int layoutRes, int styleRes) {
        super(context, styleRes);
        setContentView(layoutRes);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Converts dp to px with rounding: 300 dp at density 2.625 gives 787.5 + 0.5, truncated to
        // 788.
        params.width = (int) (width * context.getResources().getDisplayMetrics().density + 0.5f);
        params.height = height;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }
}
