/*
 * Stand-in for the outside reward-ad SDK (renamed, not served): the lucky box's attendance result.
 */
package com.zenvitec.buzzad.benefit.base.internal.luckybox.domain.model;

public class LuckyBoxDetail {
    private final String postCtaText;

    public LuckyBoxDetail(String postCtaText) {
        this.postCtaText = postCtaText;
    }

    /** Text shown after attending; empty for the default text. */
    public String getPostCtaText() {
        return postCtaText;
    }
}
