// Stand-in for androidx.constraintlayout's ConstraintLayout (library served only as an AAR):
// the project only checks for this type; the platform's android.widget.FrameLayout does the layout work.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Children stack as in FrameLayout; layout constraints are ignored, unlike ConstraintLayout.
 */
public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context) {
        super(context);
    }
}
