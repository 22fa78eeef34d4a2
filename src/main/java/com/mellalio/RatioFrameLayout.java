/*
 * A FrameLayout that, before normal measurement, replaces one measure spec with an EXACTLY spec
 * derived from the other dimension and a width/height ratio. Orientation 0 derives width from
 * height, and orientation 1 derives height from width. A ratio of 0, or any other orientation,
 * leaves both specs untouched.
 */
package com.mellalio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fy.wdxd.mi.R;

/**
 * 这是个固定宽高比的FrameLayout，ratio = width / height。
 * screenOrientation 为 0 时按高度算宽度，为 1 时按宽度算高度。 ratio = 0表示不使用比例，使用真实宽高。
 */
public class RatioFrameLayout extends FrameLayout {
    /**
     * Only the two-argument constructor sets this from XML, with a default of 0. The other
     * constructors keep -1, so no ratio applies until setScreenOrientation is called.
     */
    private int screenOrientation = -1;
    private float ratio = 0.0f;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        // Values are read by position in this array: index 0 is the ratio (default 0) and index 1
        // is the orientation (default 0).
        TypedArray styles = context.obtainStyledAttributes(attrs, new int[]{R.attr.p_x , R.attr.pq4});
        ratio = styles.getFloat(0, 0);
        screenOrientation = styles.getInt(1, 0);
        styles.recycle();
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getRatio() {
        return ratio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (screenOrientation == 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (ratio != 0) {
                // For example, a height of 600 with a ratio of 1.5 gives an exact width of 900.
                // The int cast truncates any fraction.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * ratio), MeasureSpec.EXACTLY);
            }
        } else if (screenOrientation == 1) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (ratio != 0) {
                // For example, a width of 1080 with a ratio of 1.5 gives an exact height of 720.
                // The ratio != 0 check above prevents division by zero.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Neither setter requests a layout, so a new value takes effect only at the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setScreenOrientation(int orientation){
        screenOrientation = orientation;
    }
}
