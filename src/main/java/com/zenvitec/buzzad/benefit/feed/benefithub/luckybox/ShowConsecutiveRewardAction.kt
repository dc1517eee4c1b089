/*
 * A no-argument function object that shows the consecutive reward carried by the given state.
 */
package com.zenvitec.buzzad.benefit.feed.benefithub.luckybox

internal class ShowConsecutiveRewardAction(
    private val activity: LuckyBoxActivity,
    private val state: LuckyBoxActivityViewModel.ViewState,
) : () -> Unit {
    override fun invoke() {
        // The cast throws ClassCastException for any other ViewState subtype.
        val state = state as LuckyBoxActivityViewModel.ViewState.ShowConsecutiveReward
        activity.showConsecutiveReward(state.luckyBoxDetail)
    }
}
