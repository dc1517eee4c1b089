package rfp.session;

import app.ad.AdDisplay;

/**
 * One ad placement: loads its ads, reports them to the listener, and sends impressions and clicks.
 */
public interface RfpSession {
    void setListener(RfpListener listener);

    void loadAd();

    void registerView(AdDisplay ad);

    void clickAd(AdDisplay ad);
}
