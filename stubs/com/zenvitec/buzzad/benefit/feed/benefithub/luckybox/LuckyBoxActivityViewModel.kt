/*
 * Stand-in for the outside reward-ad SDK (renamed, not served): the lucky-box screen's view model,
 * with the state the pieces read and the calls they make. Each call ends the step in progress.
 * attend() gets the box from the lucky-box service; the other services are only held.
 */
package com.zenvitec.buzzad.benefit.feed.benefithub.luckybox

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.base.internal.luckybox.domain.model.LuckyBoxDetail
import com.zenvitec.buzzad.benefit.base.internal.luckybox.presentation.LuckyBoxService
import com.zenvitec.buzzad.benefit.feed.benefithub.usecase.RemoteRetrieveTotalRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.FeedRemoteConfigService
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LuckyBoxActivityViewModel(
    private val luckyBoxService: LuckyBoxService,
    val unitId: String,
    private val feedRemoteConfigService: FeedRemoteConfigService,
    private val remoteRetrieveTotalRewardUseCase: RemoteRetrieveTotalRewardUseCase,
) : ViewModel() {

    sealed class ViewState {
        object Idle : ViewState()
        class Attended(val luckyBoxDetail: LuckyBoxDetail, val cpcAd: NativeAd?, val postAd: NativeAd?) : ViewState()
        class ShowConsecutiveReward(val luckyBoxDetail: LuckyBoxDetail) : ViewState()
        object ShowInterstitialVideoAd : ViewState()
    }

    val viewState = MutableLiveData<ViewState>(ViewState.Idle)

    /** ATTEND: completes the attendance with the unit's box; without one (no server, no box) nothing changes. */
    suspend fun attend() {
        val box = withContext(Dispatchers.IO) { runCatching { luckyBoxService.attend(unitId) }.getOrNull() } ?: return
        viewState.value = ViewState.Attended(box.detail, box.cpcAd, box.postAd)
    }

    fun onAttendanceComplete() {
        viewState.value = ViewState.Idle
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
