/*
 * Hosts a nested RecyclerView of ads inside an outer list row. The constructor wires an
 * AdListAdapter, loads it from SdkState.targetPackages and adds a vertical divider. resumeAds
 * later switches the adapter's ads on and walks its laid-out rows, resuming each ad view and
 * restarting or hiding its wait countdown.
 */
package app.reward.quiz;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.ads.mediation.AdManagerAdView;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 광고 표시용 ViewHolder
 */
public final class AdListViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set in the constructor and read by resumeAds, which dereferences it without a null check.
     */
    public AdListAdapter adapter = null;

    /**
     * Builds the nested ad list with its own adapter, seeded from SdkState.targetPackages when set. A
     * null cache leaves it without items.
     */
    public AdListViewHolder(View itemView) {
        super(itemView);
        RecyclerView list = (RecyclerView) itemView.findViewById(ViewIds.adList);
        AdListAdapter childAdapter = new AdListAdapter(itemView.getContext());
        this.adapter = childAdapter;
        list.setAdapter(childAdapter);
        ArrayList items = SdkState.targetPackages;
        if (items != null) {
            childAdapter.setItems(items);
        }
        DividerItemDecoration divider = new DividerItemDecoration(
                itemView.getContext(),
                DividerItemDecoration.VERTICAL
        );
        // The two-argument Resources.getDrawable resolves the divider with no theme, and
        // setDrawable then replaces the decoration's default divider.
        Drawable dividerDrawable = itemView.getContext().getResources().getDrawable(
                DrawableIds.listDivider,
                null
        );
        divider.setDrawable(dividerDrawable);
        list.addItemDecoration(divider);
    }

    public final void resumeAds() {
        AdListAdapter adapter = this.adapter;
        // Set before the walk, and set even when no RecyclerView is attached.
        adapter.adsEnabled = true;
        // With no attached RecyclerView nothing is resumed. The item list is re-read on every
        // pass. findViewHolderForAdapterPosition returns null for rows not currently laid out, so
        // only laid-out AdViewHolders are touched, and other row types are skipped.
        if (adapter.recyclerView != null) {
            int pos = 0;
            while (true) {
                ArrayList items = adapter.items;
                if (items == null || pos >= items.size()) {
                    break;
                }
                RecyclerView rv = adapter.recyclerView;
                RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(pos);
                if (vh instanceof AdViewHolder) {
                    AdViewHolder holder = (AdViewHolder) vh;
                    AdManagerAdView adManagerAdView = holder.adView;
                    if (adManagerAdView != null) {
                        adManagerAdView.onResume();
                        // Same branch as AdViewHolder.loadAd. A positive wait cancels the old
                        // timer and starts a new one-second timer. A zero or negative wait hides
                        // the wait text. Other ad kinds hide the whole reward overlay.
                        if (AdUtils.isCoupang(holder.adView)) {
                            Context context = holder.itemView.getContext();
                            long waitMillis = AdUtils.getWaitMillis(context);
                            if (waitMillis > 0) {
                                Timer oldTimer = holder.refreshTimer;
                                if (oldTimer != null) {
                                    oldTimer.cancel();
                                    holder.refreshTimer = null;
                                }
                                Timer newTimer = new Timer("CPANG_WAIT");
                                holder.refreshTimer = newTimer;
                                AdRefreshTask task = new AdRefreshTask(holder);
                                newTimer.schedule(task, 0L, 1000L);
                            } else {
                                holder.waitText.setVisibility(View.GONE);
                            }
                        } else {
                            holder.rewardLayout.setVisibility(View.GONE);
                        }
                    }
                    // Runs once for each AdViewHolder found, even one whose adView is still null,
                    // so three ad rows mean three calls.
                    SdkState.refresh();
                }
                pos++;
            }
        }
    }
}
