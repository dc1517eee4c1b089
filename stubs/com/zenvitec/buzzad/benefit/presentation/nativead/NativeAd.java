/*
 * Stand-in for the outside reward-ad SDK (renamed, not served): a loaded native ad, reduced to what
 * the lucky-box host shows of it.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead;

public class NativeAd {
    private final String callToAction;
    private final int reward;

    public NativeAd(String callToAction, int reward) {
        this.callToAction = callToAction;
        this.reward = reward;
    }

    public String getCallToAction() {
        return callToAction;
    }

    /** Points for taking part; 0 when there are none. */
    public int getReward() {
        return reward;
    }
}
