// Stand-in for the animation engine embedded in an ad SDK (not rebuilt): only what CompositionLayer calls.
// The layer model: ids, matte type, size, name, timing.
package com.bytedance.adsdk.lottie.d.d;

import com.xiaomi.ad.mediation.sdk.AnimatableFloatValue;

public class tg {
    public enum MatteType { NONE, ADD, INVERT }

    public AnimatableFloatValue timeRemapping;
    public long id;
    public long parentId = -1;
    public MatteType matteType = MatteType.NONE;
    public float width;
    public float height;
    public String name;
    public final Timing timing = new Timing();
    public float startProgress;
    public float timeStretch = 1f;

    public AnimatableFloatValue m() { return timeRemapping; }
    public long h() { return id; }
    public long b() { return parentId; }
    public MatteType v() { return matteType; }
    public float q() { return width; }
    public float x() { return height; }
    public String r() { return name; }
    public Timing f() { return timing; }
    public float d() { return startProgress; }
    public float a() { return timeStretch; }

    public static class Timing {
        public float startFrame;
        public float frameRate;

        public float j() { return startFrame; }
        public float i() { return frameRate; }
    }
}
