/*
 * Stand-in for the outside reward-ad SDK (renamed, not served): the root view of one native ad.
 */
package com.zenvitec.buzzad.benefit.nativead2.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAd2View extends FrameLayout {
    public NativeAd2View(Context context) {
        super(context);
    }

    public NativeAd2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
