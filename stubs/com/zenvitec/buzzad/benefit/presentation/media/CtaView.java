/*
 * Stand-in for the outside reward-ad SDK (renamed, not served): the base of an ad's call-to-action
 * view. Subclasses draw each state; the base draws nothing.
 */
package com.zenvitec.buzzad.benefit.presentation.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CtaView extends FrameLayout {

    public CtaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void renderViewParticipatedState(String callToAction) {
    }

    public void renderViewParticipatingState(String callToAction) {
    }

    public void renderViewRewardAvailableState(String callToAction, int reward) {
    }

    public void renderViewRewardNotAvailableState(String callToAction) {
    }
}
