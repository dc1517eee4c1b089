/*
 * Stand-in for the outside reward-ad SDK (renamed, not served): the outcome of a reward request.
 */
package com.zenvitec.buzzad.benefit.presentation.reward;

public enum RewardResult {
    SUCCESS,
    ALREADY_PARTICIPATED,
    NETWORK_ERROR
}
