// Stand-in for the animation engine embedded in an ad SDK (not rebuilt): only what CompositionLayer calls.
package com.xiaomi.ad.mediation.sdk;

import com.bytedance.adsdk.lottie.d.d.tg;

import java.util.ArrayList;
import java.util.List;

public class Composition {
    public final List<tg> layers = new ArrayList<>();

    public List<tg> getLayers() {
        return layers;
    }
}
