/*
 * Stand-in for the maker's ad mediation library: what a rewarded ad hands to the reward listener.
 */
package com.zensatia.ads.mediation;

public class RewardSession {
    public String id;

    @Override
    public String toString() {
        return "RewardSession{id=" + id + "}";
    }
}
