/*
 * Stand-in for the maker's ad mediation library: the states of a reward ad's call-to-action.
 */
package com.zensatia.ads.mediation.adapter.zenvitec;

public enum CtaState {
    REWARD_AVAILABLE,
    REWARD_NOT_AVAILABLE
}
