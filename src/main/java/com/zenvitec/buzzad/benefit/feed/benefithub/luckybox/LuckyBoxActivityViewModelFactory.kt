/*
 * Builds the lucky box activity's view model from three injected services plus luckyBoxUnitId,
 * which is read only inside create, so callers must assign it before the view model is first
 * requested.
 */
package com.zenvitec.buzzad.benefit.feed.benefithub.luckybox

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.base.internal.luckybox.presentation.LuckyBoxService
import com.zenvitec.buzzad.benefit.feed.benefithub.usecase.RemoteRetrieveTotalRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.FeedRemoteConfigService

internal class LuckyBoxActivityViewModelFactory (
    private val luckyBoxService: LuckyBoxService,
    private val feedRemoteConfigService: FeedRemoteConfigService,
    private val remoteRetrieveTotalRewardUseCase: RemoteRetrieveTotalRewardUseCase
): ViewModelProvider.Factory {
    var luckyBoxUnitId: String = ""

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts LuckyBoxActivityViewModel or any supertype of it, such as
        // ViewModel itself; any other requested class throws IllegalArgumentException.
        return if (modelClass.isAssignableFrom(LuckyBoxActivityViewModel::class.java))
            LuckyBoxActivityViewModel(
                luckyBoxService,
                luckyBoxUnitId,
                feedRemoteConfigService,
                remoteRetrieveTotalRewardUseCase
            ) as T
        else
            throw IllegalArgumentException()
    }
}
