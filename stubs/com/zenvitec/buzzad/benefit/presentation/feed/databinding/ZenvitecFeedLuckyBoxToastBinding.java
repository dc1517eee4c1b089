/*
 * Stand-in for the outside reward-ad SDK (renamed, not served): the view binding of the lucky-box
 * toast (layout zenvitec_feed_lucky_box_toast), written by hand as the build makes none.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.databinding;

import android.view.View;
import android.widget.TextView;

import com.zenvitec.buzzad.benefit.presentation.feed.R;

public final class ZenvitecFeedLuckyBoxToastBinding {
    private final View rootView;
    public final TextView toastText;

    private ZenvitecFeedLuckyBoxToastBinding(View rootView) {
        this.rootView = rootView;
        toastText = rootView.findViewById(R.id.toastText);
    }

    public View getRoot() {
        return rootView;
    }

    public static ZenvitecFeedLuckyBoxToastBinding bind(View rootView) {
        return new ZenvitecFeedLuckyBoxToastBinding(rootView);
    }
}
