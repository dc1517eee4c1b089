/*
 * Binds a list of strings to ad rows, one AdViewHolder per item, and ties each row's ad view to
 * the window lifecycle. On attach, when adsEnabled is set, it resumes the AdManagerAdView. If the
 * AdUtils check on that view passes and wait time remains, it also starts a per-second Timer that
 * runs AdRefreshTask; otherwise it hides the countdown or reward views. Detach pauses the ad view
 * and cancels the timer whether or not ads are enabled.
 */
package app.reward.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.ads.mediation.AdManagerAdView;

import java.util.ArrayList;
import java.util.Timer;

public final class AdListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int DEFAULT_VIEW_TYPE = 0;

    /**
     * Elements must be Strings, because binding casts each one and any other type throws
     * ClassCastException there. Null means zero rows.
     */
    public ArrayList items = null;
    public boolean adsEnabled = false;
    public RecyclerView recyclerView = null;

    public final Context context;

    public AdListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, and rebinds every row; later edits to that list
     * show only after another notify call.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        this.recyclerView = rv;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String item;
        // Also covers a list emptied after the row count was read; a non-empty list still needs
        // position to be in range.
        if (items == null || items.isEmpty()) {
            return;
        }
        item = (String) this.items.get(position);
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).loadAd(item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row is an AdViewHolder on the AD_ITEM layout; false lets
        // RecyclerView add the view itself.
        return new AdViewHolder(this,
                LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.AD_ITEM, parent, false));
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (this.adsEnabled && (holder instanceof AdViewHolder)) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            AdManagerAdView adView = adHolder.adView;
            if (adView != null) {
                adView.onResume();
                if (AdUtils.isCoupang(adHolder.adView)) {
                    // Restart the countdown timer while wait time remains
                    if (AdUtils.getWaitMillis(adHolder.itemView.getContext()) > 0L) {
                        // Cancelling any earlier timer first keeps one timer per holder when a row
                        // is reattached. The task runs at once and then every 1000 ms.
                        Timer timer = adHolder.refreshTimer;
                        if (timer != null) {
                            timer.cancel();
                            adHolder.refreshTimer = null;
                        }
                        adHolder.refreshTimer = new Timer("CPANG_WAIT");
                        adHolder.refreshTimer.schedule(new AdRefreshTask(adHolder), 0L, 1000L);
                    } else {
                        // The countdown is removed when no wait time remains.
                        adHolder.waitText.setVisibility(View.GONE);
                    }
                } else {
                    adHolder.rewardLayout.setVisibility(View.GONE);
                }
            }
            // Runs on every enabled attach of an ad row, even when its ad view is null.
            SdkState.refresh();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof AdViewHolder) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            AdManagerAdView adView = adHolder.adView;
            if (adView != null) {
                adView.onPause();
            }
            Timer timer = adHolder.refreshTimer;
            if (timer != null) {
                // The field is nulled after cancel because a cancelled Timer rejects new tasks
                // with IllegalStateException; the next attach builds a fresh one.
                timer.cancel();
                adHolder.refreshTimer = null;
            }
        }
    }
}
