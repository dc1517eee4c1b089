/*
 * Stand-in for the outside reward-ad SDK (renamed, not served): one native reward ad as the ad
 * server gave it.
 */
package com.zenvitec.buzzad.benefit.nativead2.api;

public class NativeAd2 {
    final String id;
    final String title;
    final String description;
    final long reward;
    boolean rewarded;

    NativeAd2(String id, String title, String description, long reward) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.reward = reward;
    }

    public long getReward() {
        return reward;
    }

    @Override
    public String toString() {
        return "NativeAd2{" + id + ", " + title + ", reward=" + reward + "}";
    }
}
