/*
 * Stand-in for the maker's ad mediation library: the layout view that holds a slot's ad views.
 */
package com.zensatia.ads.mediation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zensatia.ads.mediation.adapter.BaseAdView;

public class AdViewContainer extends FrameLayout {
    public AdViewContainer(Context context) {
        super(context);
    }

    public AdViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Destroys the ad views it holds and empties it. */
    public void destroyAdsContainer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BaseAdView) ((BaseAdView) child).onDestroy();
        }
        removeAllViews();
    }
}
