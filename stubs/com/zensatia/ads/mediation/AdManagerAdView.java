/*
 * Stand-in for the maker's ad mediation library (not in the tree, not served). For its slot it
 * picks the first network of the config's "networks" (a comma list) that has an adapter in this
 * tree, creates that adapter, calls its onInit, onCreated and load, adds it to the container, and
 * relays its notify* calls to AdListenerV2 and the reward listener (the network name is the
 * source and the reward tag). A slot whose config names no networks yet waits for it. onInit and
 * the adapter get the Activity behind a wrapped context (a dialog's views have a theme wrapper).
 */
package com.zensatia.ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.zensatia.ads.mediation.adapter.BaseAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdManagerAdView implements BaseAdView.Events {

    public interface AdListenerV2 {
        void onAdLoaded(String source);

        void onAdFailedToLoad(String source, String reason);

        void onAdRequested(String source);

        void onAdClicked(String source);
    }

    public interface RewardListener {
        void onReward(String tag, RewardSession session);
    }

    private final Context context;
    private final String slotId;
    private final int containerId;
    private ViewGroup container;
    private AdType adType = AdType.BANNER;
    private AdListenerV2 adListener;
    private RewardListener rewardListener;
    private Map<String, String> config;
    private String network;
    private BaseAdView adapter;
    private boolean scheduleSync = true;
    private long lastUserActionTime;
    private boolean destroyed;

    public AdManagerAdView(Context context, String slotId, int containerId) {
        this(context, slotId, containerId, null);
    }

    public AdManagerAdView(Context context, String slotId, AdViewContainer container) {
        this(context, slotId, 0, container);
    }

    private AdManagerAdView(Context context, String slotId, int containerId, ViewGroup container) {
        this.context = context;
        this.slotId = slotId;
        this.containerId = containerId;
        this.container = container;
        // A known slot config answers getProperty at once (callers read it right after creating).
        this.config = AdManager.configFor(slotId, null);
        // Callers set the type and listeners right after construction; the load starts after that.
        new Handler(Looper.getMainLooper()).post(this::load);
    }

    public String getSlotId() {
        return slotId;
    }

    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    public void setAdListener(AdListenerV2 listener) {
        this.adListener = listener;
    }

    public void setRewardListener(RewardListener listener) {
        this.rewardListener = listener;
    }

    public void enableSchedulSync(boolean enable) {
        this.scheduleSync = enable;
    }

    public void recordUserActionTime() {
        lastUserActionTime = System.currentTimeMillis();
    }

    void load() {
        if (destroyed || adapter != null) return;
        config = AdManager.configFor(slotId, this);
        if (config == null) {
            if (adListener != null) adListener.onAdFailedToLoad(slotId, "NO_CONFIG");
            return;
        }
        if (container == null && context instanceof Activity) {
            container = ((Activity) context).findViewById(containerId);
        }
        for (String net : networks(config)) {
            String cls = AdManager.ADAPTERS.get(net);
            if (cls == null) continue;
            AdContext adContext = new AdContext(net, adType, config);
            Context host = activityOf(context);
            try {
                Class<?> c = Class.forName(cls);
                c.getMethod("onInit", Context.class, AdContext.class).invoke(null, host, adContext);
                adapter = (BaseAdView) c.getConstructor(Context.class).newInstance(host);
            } catch (ReflectiveOperationException e) {
                continue;
            }
            network = net;
            adapter.setEvents(this);
            adapter.onCreated(adContext);
            if (container != null) container.addView(adapter);
            adapter.load(adContext);
            return;
        }
        if (adListener != null) adListener.onAdFailedToLoad(slotId, "NO_ADAPTER");
    }

    /** The Activity behind a wrapped context, else the context itself. */
    private static Context activityOf(Context context) {
        for (Context c = context; c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
            if (c instanceof Activity) return c;
        }
        return context;
    }

    private static List<String> networks(Map<String, String> config) {
        List<String> list = new ArrayList<>();
        for (String n : config.get("networks").split(",")) list.add(n.trim());
        return list;
    }

    /** A slot-level config value; "network" is the network serving (or about to serve) the slot. */
    public String getProperty(String key) {
        if ("network".equals(key) && network == null && config != null) {
            for (String net : networks(config)) {
                if (AdManager.ADAPTERS.containsKey(net)) return net;
            }
        }
        if ("network".equals(key)) return network;
        return config == null ? null : config.get(key);
    }

    /** The slot's "popover_time" (ms), 0 when unset. */
    public long getPopoverTimeMs() {
        try {
            return Long.parseLong(getProperty("popover_time"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void onResume() {
        if (adapter != null) adapter.onResume();
    }

    public void onPause() {
        if (adapter != null) adapter.onPause();
    }

    public void onDestroy() {
        destroyed = true;
        AdManager.stopWaiting(this);
        if (adapter != null) {
            adapter.onDestroy();
            if (adapter.getParent() instanceof ViewGroup) ((ViewGroup) adapter.getParent()).removeView(adapter);
            adapter = null;
        }
    }

    @Override
    public void onRequested(BaseAdView view) {
        if (adListener != null) adListener.onAdRequested(network);
    }

    @Override
    public void onLoaded(BaseAdView view) {
        if (adListener != null) adListener.onAdLoaded(network);
    }

    @Override
    public void onFailed(BaseAdView view, String reason) {
        if (adListener != null) adListener.onAdFailedToLoad(network, reason);
    }

    @Override
    public void onClicked(BaseAdView view) {
        if (adListener != null) adListener.onAdClicked(network);
    }

    @Override
    public void onRewarded(BaseAdView view, RewardSession session) {
        if (rewardListener != null) rewardListener.onReward(network, session);
    }
}
