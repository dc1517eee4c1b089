/*
 * Stand-in for the outside reward-ad SDK (renamed, not served): the link from a native ad to the ad feed.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeToFeedLayout extends FrameLayout {
    public NativeToFeedLayout(Context context) {
        super(context);
    }

    public NativeToFeedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private String nativeUnitId;

    public void setNativeUnitId(String unitId) {
        this.nativeUnitId = unitId;
    }
}
