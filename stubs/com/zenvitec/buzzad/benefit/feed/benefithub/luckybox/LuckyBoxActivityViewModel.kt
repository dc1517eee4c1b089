/*
 * Stand-in for the outside reward-ad SDK (renamed, not served): the lucky-box screen's view model,
 * with the state the pieces read and the calls they make. Each call ends the step in progress.
 * The services are clients of the SDK's servers; nothing here calls them.
 */
package com.zenvitec.buzzad.benefit.feed.benefithub.luckybox

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.base.internal.luckybox.domain.model.LuckyBoxDetail
import com.zenvitec.buzzad.benefit.base.internal.luckybox.presentation.LuckyBoxService
import com.zenvitec.buzzad.benefit.feed.benefithub.usecase.RemoteRetrieveTotalRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.FeedRemoteConfigService

internal class LuckyBoxActivityViewModel(
    private val luckyBoxService: LuckyBoxService,
    val unitId: String,
    private val feedRemoteConfigService: FeedRemoteConfigService,
    private val remoteRetrieveTotalRewardUseCase: RemoteRetrieveTotalRewardUseCase,
) : ViewModel() {

    sealed class ViewState {
        object Idle : ViewState()
        object Attended : ViewState()
        class ShowConsecutiveReward(val luckyBoxDetail: LuckyBoxDetail) : ViewState()
        object ShowInterstitialVideoAd : ViewState()
    }

    val viewState = MutableLiveData<ViewState>(ViewState.Idle)

    fun onAttendanceComplete() {
        viewState.value = ViewState.Attended
    }

    fun onConsecutiveRewardComplete() {
        viewState.value = ViewState.Idle
    }

    fun onVideoAdError() {
        viewState.value = ViewState.Idle
    }

    fun closeVideoAd() {
        viewState.value = ViewState.Idle
    }
}
