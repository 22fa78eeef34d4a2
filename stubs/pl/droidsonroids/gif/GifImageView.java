// Stand-in for android-gif-drawable's GifImageView (an AAR with a native library): a plain ImageView
// (the platform ImageView shows the first frame of a GIF resource).
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows no animation, unlike the library's view.
 */
public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }
}
