/*
 * Stand-in for the maker's ad mediation library: one slot's config as one network's adapter sees it.
 * "app.*" keys are read as "<network>.<key>", others as "<network>.<adtype>.<key>" (then
 * "<network>.<key>").
 */
package com.zensatia.ads.mediation;

import java.util.Locale;
import java.util.Map;

public class AdContext {
    private final String network;
    private final AdType adType;
    private final Map<String, String> config;

    AdContext(String network, AdType adType, Map<String, String> config) {
        this.network = network;
        this.adType = adType;
        this.config = config;
    }

    public AdType getAdType() {
        return adType;
    }

    public String getExtraValue(String key) {
        if (key.startsWith("app.")) return config.get(network + "." + key);
        String v = config.get(network + "." + adType.name().toLowerCase(Locale.US) + "." + key);
        return v != null ? v : config.get(network + "." + key);
    }
}
