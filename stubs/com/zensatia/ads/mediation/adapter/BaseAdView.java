/*
 * Stand-in for the maker's ad mediation library: the base of a network adapter. AdManagerAdView
 * creates the adapter, calls onCreated and load, and hears its notify* calls.
 */
package com.zensatia.ads.mediation.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.zensatia.ads.mediation.AdContext;
import com.zensatia.ads.mediation.RewardSession;

public abstract class BaseAdView extends LinearLayout {

    /** How the mediation core hears an adapter. */
    public interface Events {
        void onRequested(BaseAdView view);

        void onLoaded(BaseAdView view);

        void onFailed(BaseAdView view, String reason);

        void onClicked(BaseAdView view);

        void onRewarded(BaseAdView view, RewardSession session);
    }

    private Events events;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setEvents(Events events) {
        this.events = events;
    }

    public void onCreated(AdContext adContext) {
    }

    public abstract void load(AdContext adContext);

    public void onResume() {
    }

    public void onPause() {
    }

    public void onClear() {
    }

    public void onDestroy() {
        events = null;
    }

    protected void notifyRequest() {
        if (events != null) events.onRequested(this);
    }

    protected void notifyLoaded() {
        if (events != null) events.onLoaded(this);
    }

    protected void notifyFailed() {
        notifyFailed("NO_FILL");
    }

    protected void notifyFailed(String reason) {
        if (events != null) events.onFailed(this, reason);
    }

    protected void notifyClicked() {
        if (events != null) events.onClicked(this);
    }

    protected void notifyRewarded(RewardSession session) {
        if (events != null) events.onRewarded(this, session);
    }
}
