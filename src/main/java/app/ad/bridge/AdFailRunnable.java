/*
 * Captures one failure report; run posts an AdFailDispatch to the owner's handler, so onAdFailCode
 * is called on that handler's thread, not the caller's.
 */
package app.ad.bridge;

import com.mmc.man.data.AdData;

class AdFailRunnable implements Runnable {
    final AdEventHub owner;
    final AdData data;
    final Object view;
    final String type;
    final String status;
    final String json;

    AdFailRunnable(AdEventHub owner,AdData data, Object view, String type, String status, String jsonDataString)     {
        this.owner = owner;
        this.data = data;
        this.view = view;
        this.type = type;
        this.status = status;
        this.json = jsonDataString;
    }

    public void run() {
        owner.handler.post(new AdFailDispatch(this));
    }
}
