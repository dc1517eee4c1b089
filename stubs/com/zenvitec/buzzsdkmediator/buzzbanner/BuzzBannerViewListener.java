/*
 * Stand-in for the outside banner-ad mediator SDK (renamed, not served): banner events.
 */
package com.zenvitec.buzzsdkmediator.buzzbanner;

public interface BuzzBannerViewListener {
    void onLoaded();

    void onClicked();

    void onFailed(AdError adError);
}
