/*
 * Stand-in for the outside reward-ad SDK (renamed, not served): the view binding of its lucky-box
 * screen (layout zenvitec_feed_activity_lucky_box), written by hand as the build makes none.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvitec.buzzad.benefit.presentation.feed.R;
import com.zenvitec.buzzad.benefit.presentation.media.CtaView;

public final class ZenvitecFeedActivityLuckyBoxBinding {
    private final FrameLayout rootView;
    public final ViewGroup contentView;
    public final View beforeAttendLayout;
    public final Button attendButton;
    public final View animatingRewardLayout;
    public final View afterAttendLayout;
    public final TextView todayRewardedPointDescription;
    public final View cpcAdView;
    public final CtaView cpcCtaView;
    public final TextView postAttendAdView;
    public final ZenvitecFeedLuckyBoxToastBinding toastLayout;

    /**
     * A view id missing from the layout leaves its field null here, unlike a generated view
     * binding, which throws a NullPointerException naming the missing view. A missing toastLayout
     * is the exception here too, as the nested bind calls findViewById on a null root.
     */
    private ZenvitecFeedActivityLuckyBoxBinding(FrameLayout rootView) {
        this.rootView = rootView;
        contentView = rootView.findViewById(R.id.contentView);
        beforeAttendLayout = rootView.findViewById(R.id.beforeAttendLayout);
        attendButton = rootView.findViewById(R.id.attendButton);
        animatingRewardLayout = rootView.findViewById(R.id.animatingRewardLayout);
        afterAttendLayout = rootView.findViewById(R.id.afterAttendLayout);
        todayRewardedPointDescription = rootView.findViewById(R.id.todayRewardedPointDescription);
        cpcAdView = rootView.findViewById(R.id.cpcAdView);
        cpcCtaView = rootView.findViewById(R.id.cpcCtaView);
        postAttendAdView = rootView.findViewById(R.id.postAttendAdView);
        toastLayout = ZenvitecFeedLuckyBoxToastBinding.bind(rootView.findViewById(R.id.toastLayout));
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ZenvitecFeedActivityLuckyBoxBinding inflate(LayoutInflater inflater) {
        return new ZenvitecFeedActivityLuckyBoxBinding(
                (FrameLayout) inflater.inflate(R.layout.zenvitec_feed_activity_lucky_box, null, false));
    }
}
