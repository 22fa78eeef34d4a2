// Stand-in for the MiMo mediation SDK (an ad service, not rebuilt): the reward of a reward video.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
    public final String name;
    public final int count;

    public MMAdReward(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
