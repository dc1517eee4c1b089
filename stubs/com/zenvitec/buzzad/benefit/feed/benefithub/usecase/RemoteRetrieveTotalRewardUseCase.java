/*
 * Stand-in for the outside reward-ad SDK (renamed, not served): the use case that asks the SDK's server for the total reward.
 * The lucky-box pieces only hand it to the view model, so it has no members.
 */
package com.zenvitec.buzzad.benefit.feed.benefithub.usecase;

public class RemoteRetrieveTotalRewardUseCase {
}
