/*
 * Shows a lucky box call-to-action that inflates its own layout and sends every CtaView state
 * through setRewardText into one TextView. Participated and participating states use fixed
 * strings, the reward-available state formats the reward amount, and the not-available state shows
 * the call-to-action text.
 */
package com.zenvitec.buzzad.benefit.feed.benefithub.luckybox

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.media.CtaView

internal class LuckyBoxCpcCtaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CtaView(context, attrs, defStyleAttr) {
    private val rewardTextView: TextView

    /**
     * Text shown instead of the given reward text when it is set and not empty.
     */
    private var overrideRewardText: String? = null

    init {
        // Inflation must come before the lookup below, because cpcCtaRewardText exists only once
        // this layout is attached.
        inflate(context, R.layout.zenvitec_feed_lucky_box_cpc_cta_view, this)
        rewardTextView = findViewById<TextView>(R.id.cpcCtaRewardText)
    }

    /**
     * A null or empty override falls through to the state's own text, so with no override the
     * given rewardText is shown.
     */
    private fun setRewardText(rewardText: String) {
        if (overrideRewardText.isNullOrEmpty()) {
            rewardTextView.text = rewardText
        } else {
            rewardTextView.text = overrideRewardText
        }
    }

    override fun renderViewParticipatedState(callToAction: String) {
        val rewardText = context.getString(R.string.zenvitec_feed_lucky_box_cta_participated)

        setRewardText(rewardText)
    }

    override fun renderViewParticipatingState(callToAction: String) {
        val rewardText = context.getString(R.string.zenvitec_feed_lucky_box_cta_participating)

        setRewardText(rewardText)
    }

    override fun renderViewRewardAvailableState(callToAction: String, reward: Int) {
        // The reward is a format argument, so a reward of 10 becomes part of the formatted string.
        val rewardText = context.getString(R.string.zenvitec_feed_lucky_box_cta_available_state, reward)

        setRewardText(rewardText)
    }

    override fun renderViewRewardNotAvailableState(callToAction: String) {
        setRewardText(callToAction)
    }
}
