/*
 * Stand-in for the outside reward-ad SDK (renamed, not served): what happens to a shown ad.
 */
package com.zenvitec.buzzad.benefit.nativead2.api;

import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;

public interface NativeAd2EventListener {
    void onRewarded(NativeAd2 nativeAd2, RewardResult rewardResult);

    void onRewardRequested(NativeAd2 nativeAd2);

    void onClicked(NativeAd2 nativeAd2);

    void onImpressed(NativeAd2 nativeAd2);

    void onParticipated(NativeAd2 nativeAd2);
}
