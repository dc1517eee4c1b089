/*
 * Stand-in for the outside banner-ad mediator SDK (renamed, not served): why a banner or
 * interstitial ad did not load. One class for both packages the lucky-box pieces named.
 */
package com.zenvitec.buzzsdkmediator.buzzbanner;

public class AdError {
    /** The network could not be reached. */
    public static final int NETWORK_ERROR = 1000;
    /** No ad to show. */
    public static final int NO_FILL = 1001;

    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
