/*
 * Stand-in for the outside reward-ad SDK (renamed, not served): the feed unit config.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

public class FeedConfig {
    public final String unitId;

    private FeedConfig(String unitId) {
        this.unitId = unitId;
    }

    public static class Builder {
        private final String unitId;

        public Builder(String unitId) {
            this.unitId = unitId;
        }

        public FeedConfig build() {
            return new FeedConfig(unitId);
        }
    }
}
