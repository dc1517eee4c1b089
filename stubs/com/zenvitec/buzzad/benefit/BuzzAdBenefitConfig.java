/*
 * Stand-in for the outside reward-ad SDK (renamed, not served): its init config.
 */
package com.zenvitec.buzzad.benefit;

import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;

public class BuzzAdBenefitConfig {
    public final String appId;
    public final FeedConfig defaultFeedConfig;

    private BuzzAdBenefitConfig(String appId, FeedConfig feedConfig) {
        this.appId = appId;
        this.defaultFeedConfig = feedConfig;
    }

    public static class Builder {
        private final String appId;
        private FeedConfig feedConfig;

        public Builder(String appId) {
            this.appId = appId;
        }

        public Builder setDefaultFeedConfig(FeedConfig feedConfig) {
            this.feedConfig = feedConfig;
            return this;
        }

        public BuzzAdBenefitConfig build() {
            return new BuzzAdBenefitConfig(appId, feedConfig);
        }
    }
}
