/*
 * Tests the lucky box screen under Robolectric: the attendance animation, the interstitial ad
 * flow, video ad errors, banner visibility and the CPC call-to-action texts. Kotlin runs the init
 * block before the property initializers below it. This means the local hosts are started and the
 * SDK is initialized before the controller field starts a LuckyBoxActivity for unit-1. Tests drive
 * the activity by setting its view model's viewState or by calling action objects directly. They
 * then advance the main looper with idle or poll with MainLooper.waitFor. The run helper launches
 * a suspending block in the activity's lifecycle scope and then idles, so code that waits for the
 * resumed state can be checked both before and after controller.resume.
 */
package com.zenvitec.buzzad.benefit.feed.benefithub.luckybox

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.zensatia.quote.LocalHosts
import com.zensatia.quote.MainLooper
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig
import com.zenvitec.buzzad.benefit.base.internal.luckybox.presentation.LuckyBoxService
import com.zenvitec.buzzad.benefit.feed.benefithub.usecase.RemoteRetrieveTotalRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.FeedRemoteConfigService
import com.zenvitec.buzzad.benefit.base.internal.luckybox.domain.model.LuckyBoxDetail
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzsdkmediator.buzzbanner.AdError
import com.zenvitec.buzzsdkmediator.buzzbanner.BuzzBannerViewWrapper
import com.zenvitec.buzzsdkmediator.buzzbanner.interstitial.BuzzBannerInterstitialAdLoaderWrapper
import com.zenvitec.buzzsdkmediator.buzzbanner.interstitial.BuzzBannerInterstitialAdLoaderWrapper.BuzzBannerInterstitialExecutorWrapper
import com.zenvitec.sdk.ZenvitecSdk
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LuckyBoxTest {
    init {
        // Placed before the property initializers, so the server is up and the SDK is initialized
        // when start is first called.
        LocalHosts.start()
        ZenvitecSdk.initialize(RuntimeEnvironment.getApplication(), BuzzAdBenefitConfig.Builder("app-1").build())
    }

    /** Starts the screen for a unit; "unit-1" has no box and no ads, "zv-lucky-1" (ads.json) has both. */
    private fun start(unit: String): ActivityController<LuckyBoxActivity> = Robolectric.buildActivity(
        LuckyBoxActivity::class.java,
        Intent().putExtra(LuckyBoxActivity.EXTRA_UNIT_ID, unit)
    ).setup()

    /**
     * Each test instance gets a fresh activity for unit-1; tests that need a box and ads start a
     * second activity with start.
     */
    private val controller = start("unit-1")
    private val activity = controller.get()
    /**
     * A getter, so each read returns the latest view state.
     */
    private val state get() = activity.viewModel.viewState.value

    /**
     * Runs main looper tasks that fall due within ms of simulated time; with 0 it runs only the
     * tasks that are already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun run(block: suspend () -> Unit) {
        // The idle that follows runs whatever the block queued, or resumes it if it is ready.
        activity.lifecycleScope.launch { block() }
        idle()
    }

    private fun toast() = activity.binding.toastLayout

    /**
     * An interstitial loader whose requestAd only calls onRequest, so tests can count requests
     * without loading an ad.
     */
    private fun loader(onRequest: () -> Unit = {}) =
        object : BuzzBannerInterstitialAdLoaderWrapper("", null) {
            override fun requestAd() = onRequest()
        }

    @Test
    fun attendAnimatesToTheAfterAttendLayoutWithTheBoxAndItsAds() {
        val lucky = start("zv-lucky-1").get()
        val b = lucky.binding
        b.attendButton.performClick()
        // Polls for up to 5000 ms because the switch to the after-attend layout does not finish
        // within the click.
        MainLooper.waitFor("the after-attend layout", 5000) { b.postAttendAdView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, b.afterAttendLayout.visibility)
        assertEquals("10 points for today's visit", b.todayRewardedPointDescription.text.toString())
        assertEquals("Get 5 points", b.cpcCtaView.findViewById<TextView>(R.id.cpcCtaRewardText).text.toString())
        assertEquals(View.GONE, b.animatingRewardLayout.visibility)
        assertEquals(View.GONE, b.attendButton.visibility)
        assertEquals(View.GONE, b.beforeAttendLayout.visibility)
        assertEquals(View.VISIBLE, b.cpcAdView.visibility)
        assertEquals("See today's deals", b.postAttendAdView.text.toString())
        assertEquals(LuckyBoxActivityViewModel.ViewState.Idle, lucky.viewModel.viewState.value)
    }

    @Test
    fun attendWithoutPostAdShowsTheDefaultTextAndTheCpcAdAfterTheSwap() {
        // Invokes the action directly with an empty detail, a native ad worth 5 and a null fourth
        // argument.
        AnimateToAfterAttendAction(activity, LuckyBoxDetail(""), NativeAd("Install", 5), null)()
        val b = activity.binding
        // Right after the call the CPC ad view is still invisible; 500 ms of looper time lets the
        // swap finish.
        assertEquals(View.INVISIBLE, b.cpcAdView.visibility)
        idle(500)
        // With an empty detail, the default string resource is shown instead.
        assertEquals(activity.getString(R.string.zenvitec_feed_lucky_box_today_rewarded), b.todayRewardedPointDescription.text.toString())
        assertEquals(View.VISIBLE, b.cpcAdView.visibility)
        assertEquals(View.GONE, b.postAttendAdView.visibility)
        val factory = LuckyBoxActivityViewModelFactory(
            LuckyBoxService(), FeedRemoteConfigService(), RemoteRetrieveTotalRewardUseCase()
        )
        // A class the factory does not handle, such as OtherViewModel, makes create throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { factory.create(OtherViewModel::class.java) }
    }

    class OtherViewModel : ViewModel()

    @Test
    fun consecutiveRewardDialogClosesByItselfAfterItsDelay() {
        activity.viewModel.viewState.value =
            LuckyBoxActivityViewModel.ViewState.ShowConsecutiveReward(LuckyBoxDetail("3 days in a row"))
        /**
         * The dialog is open as soon as the state is set, with no idle in between.
         */
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        idle()
        /**
         * Real sleeps are used rather than looper time: the dialog must still be open after 2 s of
         * wall-clock time, then close within up to 100 polls of 50 ms each.
         */
        Thread.sleep(2000)
        idle()
        assertTrue(dialog.isShowing)
        for (i in 0 until 100) {
            if (!dialog.isShowing) break
            Thread.sleep(50)
            idle()
        }
        assertFalse(dialog.isShowing)
        /**
         * Closing the dialog also returns the view model to Idle.
         */
        assertEquals(LuckyBoxActivityViewModel.ViewState.Idle, state)
    }

    @Test
    fun interstitialWithAFillIsShownAndClosed() {
        val lucky = start("zv-lucky-1").get()
        lucky.viewModel.viewState.value = LuckyBoxActivityViewModel.ViewState.ShowInterstitialVideoAd
        MainLooper.waitFor("the video to close", 5000) { lucky.viewModel.viewState.value == LuckyBoxActivityViewModel.ViewState.Idle }
        idle(1000)
        // The view returned by createLoadingView has no parent once the ad flow has ended.
        assertNull(lucky.createLoadingView().parent)
        assertEquals(View.GONE, lucky.binding.toastLayout.root.visibility)
    }

    @Test
    fun interstitialIsShownOnlyWhileResumed() {
        var shown = 0
        // An executor whose show only counts its calls.
        val executor = object : BuzzBannerInterstitialExecutorWrapper(null) {
            override fun show() {
                shown++
            }
        }
        // Paused first, so the shown count stays 0 until resume and an idle let the waiting block
        // go on.
        controller.pause()
        run { showInterstitialWhenResumed(activity, executor) }
        assertEquals(0, shown)
        controller.resume()
        idle()
        assertEquals(1, shown)
    }

    @Test
    fun failedInterstitialTriesEachLoaderThenShowsTheErrorUntilTheToastEnds() {
        // With unit-1 the interstitial does not load; the loading view is attached while the
        // attempt runs.
        activity.viewModel.viewState.value = LuckyBoxActivityViewModel.ViewState.ShowInterstitialVideoAd
        assertTrue(activity.createLoadingView().parent != null)
        MainLooper.waitFor("the retry message", 5000) { state == LuckyBoxActivityViewModel.ViewState.Idle }
        MainLooper.waitFor("the banner without an ad to hide", 5000) { activity.banner.visibility == View.GONE }
        assertNull(activity.createLoadingView().parent)
        // After the failure the loader index is back at 0 and the try-again message is shown.
        assertEquals(0, activity.currentLoaderIndex)
        assertEquals(View.VISIBLE, toast().root.visibility)
        assertEquals(activity.getString(R.string.zenvitec_feed_lucky_box_error_message_try_again), toast().toastText.text.toString())
        assertEquals(LuckyBoxActivityViewModel.ViewState.Idle, state)
        // Advancing past the shown time, the fade time and 100 ms more hides the toast.
        idle(LuckyBoxActivity.TOAST_SHOWN_MS + LuckyBoxActivity.TOAST_FADE_MS + 100)
        assertEquals(View.GONE, toast().root.visibility)

        var requests = 0
        // Two loaders: an error moves to the next loader and requests from it, and shows no toast.
        activity.interstitialLoaders = listOf(loader(), loader { requests++ })
        InterstitialErrorAction(activity, AdError(AdError.NETWORK_ERROR))()
        assertEquals(1, activity.currentLoaderIndex)
        assertEquals(1, requests)
        assertEquals(View.GONE, toast().root.visibility)
        // A second error past the last loader wraps the index back to 0 and shows the network
        // message that matches NETWORK_ERROR.
        InterstitialErrorAction(activity, AdError(AdError.NETWORK_ERROR))()
        assertEquals(0, activity.currentLoaderIndex)
        assertEquals(activity.getString(R.string.zenvitec_feed_lucky_box_error_message_network), toast().toastText.text.toString())
    }

    @Test
    fun videoErrorShowsItsMessageOnlyWhileTheVideoIsTheState() {
        activity.interstitialLoaders = listOf(loader())
        // The state is not ShowInterstitialVideoAd here, so no message appears even after 1000 ms.
        run { VideoAdErrorCoroutine(activity)() }
        idle(1000)
        assertEquals(View.GONE, toast().root.visibility)

        activity.viewModel.viewState.value = LuckyBoxActivityViewModel.ViewState.ShowInterstitialVideoAd
        run { VideoAdErrorCoroutine(activity)() }
        // The message waits exactly 1000 ms: nothing at 999 ms, shown at 1000 ms.
        idle(999)
        assertEquals(View.GONE, toast().root.visibility)
        idle(1)
        assertEquals(View.VISIBLE, toast().root.visibility)
        assertEquals(activity.getString(R.string.zenvitec_feed_lucky_box_error_message_try_again), toast().toastText.text.toString())
        assertEquals(LuckyBoxActivityViewModel.ViewState.Idle, state)
    }

    @Test
    fun videoAdIsClosedOnResume() {
        activity.interstitialLoaders = listOf(loader())
        activity.viewModel.viewState.value = LuckyBoxActivityViewModel.ViewState.ShowInterstitialVideoAd
        // A nonzero index, so its reset to 0 on resume can be observed.
        activity.videoAdIndex = 2
        controller.pause()
        // While the activity is paused the block waits, so the index stays 2 until resume.
        run { closeVideoAdWhenResumed(activity) }
        assertEquals(2, activity.videoAdIndex)
        controller.resume()
        idle()
        assertEquals(0, activity.videoAdIndex)
        assertEquals(LuckyBoxActivityViewModel.ViewState.Idle, state)
    }

    @Test
    fun bannerVisibilityFollowsLoadAndFailure() {
        val banner = BuzzBannerViewWrapper(activity).apply { visibility = View.INVISIBLE }
        val listener = BannerViewVisibilityListener(banner)
        listener.onLoaded()
        assertEquals(View.VISIBLE, banner.visibility)
        listener.onClicked()
        listener.onFailed(AdError(AdError.NO_FILL))
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun cpcCtaTextFollowsItsState() {
        val cta = LuckyBoxCpcCtaView(activity)
        val text = cta.findViewById<TextView>(R.id.cpcCtaRewardText)
        // Each render call replaces the reward text; the first three states show fixed texts or
        // the point count, and the not-available state shows its argument.
        cta.renderViewParticipatedState("Install")
        assertEquals("Reward received", text.text.toString())
        cta.renderViewParticipatingState("Install")
        assertEquals("Checking your reward", text.text.toString())
        cta.renderViewRewardAvailableState("Install", 7)
        assertEquals("Get 7 points", text.text.toString())
        cta.renderViewRewardNotAvailableState("Install now")
        assertEquals("Install now", text.text.toString())
    }
}
