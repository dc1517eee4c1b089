package com.zenvitec.buzzad.benefit.feed.benefithub.luckybox

import android.view.View
import com.zenvitec.buzzsdkmediator.buzzbanner.AdError
import com.zenvitec.buzzsdkmediator.buzzbanner.BuzzBannerViewListener
import com.zenvitec.buzzsdkmediator.buzzbanner.BuzzBannerViewWrapper

/**
 * Shows the BuzzBannerViewWrapper when its ad loads and hides it when loading fails.
 */
internal class BannerViewVisibilityListener(private val wrapper: BuzzBannerViewWrapper): BuzzBannerViewListener {
    override fun onLoaded() {
        wrapper.visibility = View.VISIBLE
    }

    override fun onClicked() {
        // Not interested.
    }

    /**
     * GONE rather than INVISIBLE, so a failed banner takes no layout space instead of leaving a
     * blank gap.
     */
    override fun onFailed(adError :AdError) {
        wrapper.visibility = View.GONE
    }
}
