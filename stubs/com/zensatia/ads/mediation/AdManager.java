/*
 * Stand-in for the maker's ad mediation library (not in the tree, not served). It keeps each slot's
 * config (set here, or fetched by common.Config and kept in SharedPreferences) and knows which
 * adapter class of this tree serves which network.
 */
package com.zensatia.ads.mediation;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdManager {
    static final String PREFS = "ads_mediation";
    static final String PREF_SLOTS = "slots";

    /** Network name in the slot config → adapter class of this tree. */
    static final Map<String, String> ADAPTERS = new HashMap<>();

    static {
        ADAPTERS.put("buzzvilr", "com.zensatia.ads.mediation.adapter.ZenvitecRAdView");
        ADAPTERS.put("freakout_id", "com.zensatia.ads.mediation.adapter.FreakoutIDAdView");
        ADAPTERS.put("freakout_vn", "com.zensatia.ads.mediation.adapter.FreakoutVNAdView");
        ADAPTERS.put("coupang", "com.zensatia.ads.mediation.adapter.CoupangAdView");
    }

    private static final Map<String, Map<String, String>> slots = new HashMap<>();
    private static final List<AdManagerAdView> waiting = new ArrayList<>();
    private static boolean mediationTracker;

    public static class ConfigBuilder {
        private final Map<String, String> values = new LinkedHashMap<>();

        public ConfigBuilder add(String key, String value) {
            values.put(key, value);
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(values);
        }
    }

    public static ConfigBuilder newConfigBuilder() {
        return new ConfigBuilder();
    }

    /** Loads the slot configs that common.Config fetched earlier. */
    public static void init(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PREF_SLOTS, null);
        if (json == null) return;
        try {
            setAll(new JSONObject(json));
        } catch (JSONException e) {
            // a broken copy is replaced by the next fetch
        }
    }

    /** Adds the given keys to the slot's config; ad views waiting for the slot start loading. */
    public static void set(String slot, Map<String, String> config) {
        List<AdManagerAdView> ready = new ArrayList<>();
        synchronized (slots) {
            Map<String, String> map = slots.get(slot);
            if (map == null) slots.put(slot, map = new LinkedHashMap<>());
            map.putAll(config);
            for (Iterator<AdManagerAdView> it = waiting.iterator(); it.hasNext(); ) {
                AdManagerAdView v = it.next();
                if (v.getSlotId().equals(slot)) {
                    ready.add(v);
                    it.remove();
                }
            }
        }
        for (AdManagerAdView v : ready) v.load();
    }

    static void setAll(JSONObject json) throws JSONException {
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String slot = it.next();
            JSONObject o = json.getJSONObject(slot);
            Map<String, String> map = new LinkedHashMap<>();
            for (Iterator<String> k = o.keys(); k.hasNext(); ) {
                String key = k.next();
                map.put(key, o.getString(key));
            }
            set(slot, map);
        }
    }

    /** Keeps fetched slot configs (common.Config) for the next start and applies them. */
    public static void update(Context context, String slotsJson) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(PREF_SLOTS, slotsJson).apply();
        try {
            setAll(new JSONObject(slotsJson));
        } catch (JSONException e) {
            // ignored: the stored copy is replaced by the next fetch
        }
    }

    /**
     * The slot's config, or null while it names no "networks" (then the view waits for the
     * mediation config).
     */
    static Map<String, String> configFor(String slot, AdManagerAdView waiter) {
        synchronized (slots) {
            Map<String, String> map = slots.get(slot);
            if (map == null || !map.containsKey("networks")) {
                if (waiter != null && !waiting.contains(waiter)) waiting.add(waiter);
                return null;
            }
            return new LinkedHashMap<>(map);
        }
    }

    static void stopWaiting(AdManagerAdView view) {
        synchronized (slots) {
            waiting.remove(view);
        }
    }

    public static void enableMediationTracker(boolean enable) {
        mediationTracker = enable;
    }

    /** Forgets every slot config (tests). */
    public static void clear() {
        synchronized (slots) {
            slots.clear();
            waiting.clear();
        }
    }
}
