// Stand-in for the animation engine embedded in an ad SDK (not rebuilt): only what CompositionLayer calls.
package com.xiaomi.ad.mediation.sdk;

public class AnimatableFloatValue {
    public float initial;

    public KeyframeAnimation<Float, Float> createAnimation() {
        KeyframeAnimation<Float, Float> animation = new KeyframeAnimation<>();
        animation.value = initial;
        return animation;
    }
}
