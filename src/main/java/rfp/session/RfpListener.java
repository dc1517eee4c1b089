package rfp.session;

import app.ad.AdDisplay;

import java.util.List;

/**
 * Outcomes of an RfpSession, called on the main thread.
 */
public interface RfpListener {
    void onAdClicked(String adId);

    void onAdsLoaded(List<? extends AdDisplay> list);

    void onAdsLoadedFail(String message);
}
