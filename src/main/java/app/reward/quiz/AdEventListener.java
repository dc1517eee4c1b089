/*
 * Reacts to ad callbacks for one AdViewHolder. On load it decides whether the reward overlay
 * stays. On click it logs an analytics event and, when AdUtils.isCoupang accepts the ad view,
 * records the coupon as issued and restarts the holder's one-second refresh timer. Request and
 * failure callbacks do nothing.
 */
package app.reward.quiz;

import android.content.Context;
import android.view.View;

import com.zensatia.ads.mediation.AdManagerAdView;
import com.zensatia.rewardevent.control.setting.SettingStore;

import java.util.Timer;

/**
 * 광고 이벤트 리스너 확장
 */
public final class AdEventListener implements AdManagerAdView.AdListenerV2 {
    public final AdViewHolder owner;

    public AdEventListener(AdViewHolder owner, String adUnitId) {
        this.owner = owner;
    }

    @Override
    public final void onAdRequested(String adUnitId) {
    }

    @Override
    public final void onAdLoaded(String adUnitId) {
        // Other ad kinds never show the reward overlay. For the accepted kind the overlay stays
        // only while a wait time remains, so a wait of 0 hides it at once.
        if (!AdUtils.isCoupang(owner.adView)) {
            owner.rewardLayout.setVisibility(View.GONE);
            return;
        }
        long waitMillis = AdUtils.getWaitMillis(owner.adapter.context);
        if (waitMillis == 0) {
            owner.rewardLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAdFailedToLoad(String adUnitId, String msg) {
    }

    @Override
    public final void onAdClicked(String adUnitId) {
        Context ctx = owner.adapter.context;
        String eventName = AdUtils.isCoupang(owner.adView) ? "gift_coupang_click" : "gift_zenvitec_click";
        GiftAnalytics.logEvent(ctx, eventName);
        if (AdUtils.isCoupang(owner.adView)) {
            Context itemCtx = owner.itemView.getContext();
            SettingStore.setCouponIssued(itemCtx);
            AdViewHolder holder = owner;
            // Cancelling any earlier timer first keeps one timer per holder, so two tasks never
            // tick the same views. The new timer runs at once and then every 1000 ms, and each
            // tick hands its work to the main thread through AdRefreshTask.
            Timer oldTimer = holder.refreshTimer;
            if (oldTimer != null) {
                oldTimer.cancel();
                holder.refreshTimer = null;
            }
            Timer newTimer = new Timer("CPANG_WAIT");
            holder.refreshTimer = newTimer;
            AdRefreshTask task = new AdRefreshTask(holder);
            newTimer.schedule(task, 0L, 1000L);
        }
    }
}
