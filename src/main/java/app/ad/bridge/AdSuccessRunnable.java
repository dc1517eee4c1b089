/*
 * Holds one success report; run sets the owner's adShown flag to true at once on the calling
 * thread, then posts an AdSuccessDispatch so that onAdSuccessCode runs on the owner's handler
 * thread.
 */
package app.ad.bridge;

import com.mmc.man.data.AdData;

class AdSuccessRunnable implements Runnable {
    final AdEventHub owner;
    final AdData data;
    final Object view;
    final String type;
    final String status;
    final String json;

    AdSuccessRunnable(AdEventHub owner, AdData data, Object view, String type, String status, String jsonDataString)      {
        this.owner = owner;
        this.data = data;
        this.view = view;
        this.type = type;
        this.status = status;
        this.json = jsonDataString;
    }

    public void run() {
        owner.adShown = true;
        boolean isUnload = owner.adView.isUnload;
        owner.handler.post(new AdSuccessDispatch(this));
    }
}
