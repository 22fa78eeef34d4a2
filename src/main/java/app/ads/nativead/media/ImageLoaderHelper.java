/*
 * Keeps a process-wide set of ad media views. The set holds its views weakly, so an entry
 * disappears once its view is garbage collected.
 */
package app.ads.nativead.media;

import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ImageLoaderHelper {
    /**
     * 已登记的广告素材视图（弱引用，随视图回收）
     */
    public static final Set<View> TRACKED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public static void track(View view) {
        // Null views are ignored, and adding a view twice keeps one entry.
        if (view != null) {
            TRACKED.add(view);
        }
    }
}
