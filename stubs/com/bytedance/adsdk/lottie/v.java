// Stand-in for the animation engine embedded in an ad SDK (not rebuilt): only what CompositionLayer calls.
// The drawable: whether layers are merged with a saved layer, and the composition timing.
package com.bytedance.adsdk.lottie;

public class v {
    public boolean mergeLayers;
    public final Timing timing = new Timing();

    public boolean l() {
        return mergeLayers;
    }

    public Timing w() {
        return timing;
    }

    public static class Timing {
        public float durationFrames;

        public float b() {
            return durationFrames;
        }
    }
}
