/*
 * Stand-in for the outside banner-ad mediator SDK (renamed, not served): the view a banner ad
 * is shown in. load() answers, on the main thread, from the reward-ad SDK's ad server
 * (GET /zenvitec/native?unit_id=): loaded when it holds an ad for the unit, "no fill" otherwise.
 */
package com.zenvitec.buzzsdkmediator.buzzbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenvitec.sdk.ZenvitecSdk;

public class BuzzBannerViewWrapper extends FrameLayout {

    public BuzzBannerViewWrapper(Context context) {
        super(context);
    }

    public BuzzBannerViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(String unitId, BuzzBannerViewListener listener) {
        ZenvitecSdk.askFill(unitId, listener::onLoaded, () -> listener.onFailed(new AdError(AdError.NO_FILL)));
    }
}
