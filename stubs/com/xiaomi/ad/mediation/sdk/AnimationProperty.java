// Stand-in for the animation engine embedded in an ad SDK (not rebuilt): only what CompositionLayer calls.
package com.xiaomi.ad.mediation.sdk;

public class AnimationProperty {
    public static final Float TIME_REMAP = 1f;
}
