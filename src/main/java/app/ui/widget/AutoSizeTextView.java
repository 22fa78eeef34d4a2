/*
 * Refits its text whenever the width or the text changes, stepping down one pixel at a time from
 * the max size until the line fits or the min size is reached.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Single-line text that shrinks from the max to the min size (px) until it fits the width less the margin.
 */
public class AutoSizeTextView extends TextView {

    /**
     * Sizes and margin are in pixels; a max of 0 turns fitting off.
     */
    public int mMaxTextSize;
    public int mMinTextSize;
    public int mMargin;

    public AutoSizeTextView(Context context) {
        super(context);
    }

    public void setmMaxTextSize(int maxTextSize) {
        this.mMaxTextSize = maxTextSize;
    }

    public void setmMinTextSize(int minTextSize) {
        this.mMinTextSize = minTextSize;
    }

    public void setmMargin(int margin) {
        this.mMargin = margin;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText(w);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(getWidth());
    }

    public void fitText(int width) {
        int available = width - mMargin;
        // Skips fitting until the view is wider than the margin.
        if (available <= 0 || mMaxTextSize <= 0) {
            return;
        }
        // Measures on a copy, so the view's own paint changes only through the final setTextSize.
        Paint paint = new Paint(getPaint());
        String text = getText().toString();
        float size = mMaxTextSize;
        paint.setTextSize(size);
        // With max 40, min 20, width 300 and margin 20, there are 280 px: text measuring 320 at
        // size 40 shrinks until it fits, stopping at 20 even if it is still too wide.
        while (size > mMinTextSize && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
