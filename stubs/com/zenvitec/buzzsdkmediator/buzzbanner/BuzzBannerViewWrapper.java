/*
 * Stand-in for the outside banner-ad mediator SDK (renamed, not served): the view a banner ad
 * is shown in.
 */
package com.zenvitec.buzzsdkmediator.buzzbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BuzzBannerViewWrapper extends FrameLayout {

    public BuzzBannerViewWrapper(Context context) {
        super(context);
    }

    public BuzzBannerViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
