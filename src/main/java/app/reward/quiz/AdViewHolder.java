/*
 * Binds one ad row. The constructor caches the ad container, reward overlay and wait text. loadAd
 * lazily creates a banner AdManagerAdView and wires a reward callback and an AdEventListener to
 * it. Reward callbacks update SettingStore or SdkState depending on whether the tag is a coupon
 * keyword, then usually log an analytics event. For the ad kind AdUtils.isCoupang accepts, a
 * positive wait time drives a one-second refreshTimer; otherwise the wait text or the whole
 * overlay is hidden.
 */
package app.reward.quiz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.ads.mediation.AdManagerAdView;
import com.zensatia.ads.mediation.AdType;
import com.zensatia.ads.mediation.AdViewContainer;
import com.zensatia.ads.mediation.RewardSession;
import com.zensatia.rewardevent.control.setting.SettingStore;

import java.util.Timer;

/**
 * 광고 ViewHolder
 */
public final class AdViewHolder extends RecyclerView.ViewHolder {
    public final AdListAdapter adapter;

    /**
     * Null until the first loadAd, then reused for the holder's lifetime.
     */
    public AdManagerAdView adView;
    public AdViewContainer adContainer = null;

    public ViewGroup rewardLayout = null;
    /**
     * Each restart in the shown code cancels the previous timer before replacing it, so one timer
     * ticks per holder.
     */
    public Timer refreshTimer = null;
    public TextView waitText = null;

    public AdViewHolder(AdListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.adContainer = (AdViewContainer) itemView.findViewById(ViewIds.adContainer);
        ViewGroup couponLayout = (ViewGroup) itemView.findViewById(ViewIds.couponLayout);
        this.rewardLayout = (ViewGroup) itemView.findViewById(ViewIds.rewardLayout);
        ImageView couponIcon = (ImageView) itemView.findViewById(ViewIds.couponIcon);
        this.waitText = (TextView) itemView.findViewById(ViewIds.waitText);
        // 아래 뷰로 클릭이 전달되지 않도록 소비
        this.rewardLayout.setOnClickListener(view -> {});
    }

    /**
     * 보상 지급 처리
     */
    private void onReward(String tag, RewardSession session) {

        // Only couponKeywords[0] and [1] are compared with tag, using equals on the keyword, so a
        // null tag never matches.
        boolean isCouponUser = false;
        String[] keywords = AdUtils.couponKeywords;
        int len = 2;
        for (int i = 0; i < len; i++) {
            if (keywords[i].equals(tag)) {
                isCouponUser = true;
                break;
            }
        }

        // A non-coupon tag stores a reward count of 1. A coupon tag with no session only flags the
        // reward as granted in SettingStore and returns before the analytics event. A coupon tag
        // with a session records the grant in SdkState instead.
        if (!isCouponUser) {
            Context ctx = this.adapter.context;
            SettingStore.setRewardCount(ctx, 1);
        } else {
            if (session == null) {
                Context ctx = this.adapter.context;
                SettingStore.setRewardGranted(ctx, true);
                return;
            }
            SdkState.markGranted(true);
        }

        String eventName = AdUtils.isCoupang(this.adView) ? "gift_coupang_coupon" : "gift_zenvitec_coupon";
        Context ctx = this.adapter.context;
        GiftAnalytics.logEvent(ctx, eventName);
    }

    /**
     * 광고 뷰 생성 및 로드
     */
    public final void loadAd(String adUnitId) {

        // Because the view is built once, adUnitId matters only on the first call, and later calls
        // go straight to the timer logic.
        if (this.adView == null) {
            Context ctx = this.adapter.context;
            AdManagerAdView adManagerAdView = new AdManagerAdView(ctx, adUnitId, this.adContainer);
            this.adView = adManagerAdView;
            adManagerAdView.setAdType(AdType.BANNER);

            AdViewHolder holder = this;
            adManagerAdView.setRewardListener((tag, session) -> holder.onReward(tag, session));
            this.adView.setAdListener(new AdEventListener(this, adUnitId));
        }

        if (AdUtils.isCoupang(this.adView)) {
            Context ctx = this.itemView.getContext();
            long timer = AdUtils.getWaitMillis(ctx);
            if (timer > 0) {
                Timer old = this.refreshTimer;
                if (old != null) {
                    old.cancel();
                    this.refreshTimer = null;
                }

                Timer newTimer = new Timer("CPANG_WAIT");
                this.refreshTimer = newTimer;
                AdRefreshTask task = new AdRefreshTask(this);
                newTimer.schedule(task, 0L, 1000L);
            } else {
                this.waitText.setVisibility(View.GONE);
            }
        } else {
            this.rewardLayout.setVisibility(View.GONE);
        }
    }
}
