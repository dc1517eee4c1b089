/*
 * Stand-in for the outside reward-ad SDK (renamed, not served): the lucky-box screen that hosts the
 * pieces of this package. It inflates its binding, makes its view model through
 * LuckyBoxActivityViewModelFactory, loads its banner, attends on ATTEND and animates to the
 * after-attend layout, shows the consecutive-reward dialog and requests, shows and closes the
 * interstitial when the view model's state asks for them, and shows messages in its toast.
 */
package com.zenvitec.buzzad.benefit.feed.benefithub.luckybox

import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zenvitec.buzzad.benefit.base.internal.luckybox.domain.model.LuckyBoxDetail
import com.zenvitec.buzzad.benefit.base.internal.luckybox.presentation.LuckyBoxService
import com.zenvitec.buzzad.benefit.feed.benefithub.usecase.RemoteRetrieveTotalRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.FeedRemoteConfigService
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.databinding.ZenvitecFeedActivityLuckyBoxBinding
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzsdkmediator.buzzbanner.AdError
import com.zenvitec.buzzsdkmediator.buzzbanner.BuzzBannerViewWrapper
import com.zenvitec.buzzsdkmediator.buzzbanner.interstitial.BuzzBannerInterstitialAdLoaderWrapper
import kotlinx.coroutines.launch

internal class LuckyBoxActivity : AppCompatActivity() {
    lateinit var binding: ZenvitecFeedActivityLuckyBoxBinding
    lateinit var viewModel: LuckyBoxActivityViewModel
    var videoAdIndex = 0
    var currentLoaderIndex = 0
    var interstitialLoaders: List<BuzzBannerInterstitialAdLoaderWrapper> = emptyList()
    lateinit var banner: BuzzBannerViewWrapper
    private var loadingView: View? = null

    private val interstitialListener = object : BuzzBannerInterstitialAdLoaderWrapper.Listener {
        override fun onLoaded(executor: BuzzBannerInterstitialAdLoaderWrapper.BuzzBannerInterstitialExecutorWrapper) {
            binding.root.removeView(createLoadingView())
            lifecycleScope.launch {
                showInterstitialWhenResumed(this@LuckyBoxActivity, executor)
                VideoAdErrorCoroutine(this@LuckyBoxActivity)()
            }
        }

        override fun onFailed(error: AdError) {
            lifecycleScope.launch { RenderErrorCoroutine(this@LuckyBoxActivity, error)() }
        }

        override fun onClosed() {
            lifecycleScope.launch { closeVideoAdWhenResumed(this@LuckyBoxActivity) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ZenvitecFeedActivityLuckyBoxBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val factory = LuckyBoxActivityViewModelFactory(
            LuckyBoxService(), FeedRemoteConfigService(), RemoteRetrieveTotalRewardUseCase()
        )
        factory.luckyBoxUnitId = intent.getStringExtra(EXTRA_UNIT_ID) ?: ""
        viewModel = ViewModelProvider(this, factory)[LuckyBoxActivityViewModel::class.java]
        interstitialLoaders = List(LOADER_COUNT) { BuzzBannerInterstitialAdLoaderWrapper(factory.luckyBoxUnitId, interstitialListener) }
        banner = BuzzBannerViewWrapper(this).also { binding.contentView.addView(it) }
        banner.load(factory.luckyBoxUnitId, BannerViewVisibilityListener(banner))
        binding.attendButton.setOnClickListener { lifecycleScope.launch { viewModel.attend() } }
        viewModel.viewState.observe(this) { state ->
            when (state) {
                is LuckyBoxActivityViewModel.ViewState.Attended ->
                    AnimateToAfterAttendAction(this, state.luckyBoxDetail, state.cpcAd, state.postAd)()
                is LuckyBoxActivityViewModel.ViewState.ShowConsecutiveReward ->
                    ShowConsecutiveRewardAction(this, state)()
                is LuckyBoxActivityViewModel.ViewState.ShowInterstitialVideoAd -> {
                    if (createLoadingView().parent == null) binding.root.addView(createLoadingView())
                    interstitialLoaders[currentLoaderIndex].requestAd()
                }
                else -> Unit
            }
        }
    }

    /** The one loading view, shown while an interstitial loads. */
    fun createLoadingView(): View = loadingView ?: ProgressBar(this).also { loadingView = it }

    fun showErrorMessage(message: String) {
        binding.toastLayout.toastText.text = message
        binding.toastLayout.root.visibility = View.VISIBLE
        binding.toastLayout.root.startAnimation(AlphaAnimation(1f, 0f).apply {
            startOffset = TOAST_SHOWN_MS
            duration = TOAST_FADE_MS
            setAnimationListener(ToastAnimationEndListener(this@LuckyBoxActivity, null))
        })
    }

    fun renderCpcAd(ad: NativeAd, detail: LuckyBoxDetail) {
        if (ad.reward > 0) {
            binding.cpcCtaView.renderViewRewardAvailableState(ad.callToAction, ad.reward)
        } else {
            binding.cpcCtaView.renderViewRewardNotAvailableState(ad.callToAction)
        }
    }

    fun showPostAttendAd(nextAd: NativeAd) {
        binding.postAttendAdView.text = nextAd.callToAction
        binding.postAttendAdView.visibility = View.VISIBLE
    }

    fun showConsecutiveReward(detail: LuckyBoxDetail) {
        val dialog = AlertDialog.Builder(this)
            .setMessage(detail.postCtaText.ifEmpty { getString(R.string.zenvitec_feed_lucky_box_today_rewarded) })
            .create()
        dialog.show()
        lifecycleScope.launch { ConsecutiveRewardCoroutine(dialog, this@LuckyBoxActivity)() }
    }

    companion object {
        const val EXTRA_UNIT_ID = "lucky_box_unit_id"
        private const val LOADER_COUNT = 2
        const val TOAST_SHOWN_MS = 2000L
        const val TOAST_FADE_MS = 300L
    }
}
