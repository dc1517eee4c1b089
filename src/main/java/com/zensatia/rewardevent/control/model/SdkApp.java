/*
 * Plain fields with getters; only isSuccess derives a value from them.
 */
package com.zensatia.rewardevent.control.model;

/** Answer of GET /sdk/app: the event switches and texts of this app. */
public class SdkApp {
    public int code;
    public boolean eventEnabled;
    public boolean regionAllowed;
    public boolean winnerNotiEnabled;
    public String initGuideText;
    public String eventTitleText;
    public String privacyTermsLink;

    /**
     * Only 200 counts as success, so an unset code of 0 means failure; the boolean flags are then
     * false unless set.
     */
    public boolean isSuccess() {
        return code == 200;
    }

    public boolean isEventEnabled() {
        return eventEnabled;
    }

    public boolean isRegionAllowed() {
        return regionAllowed;
    }

    public boolean isWinnerNotiEnabled() {
        return winnerNotiEnabled;
    }

    public String getInitGuideText() {
        return initGuideText;
    }

    public String getEventTitleText() {
        return eventTitleText;
    }

    public String getPrivacyTermsLink() {
        return privacyTermsLink;
    }
}
