/*
 * Captures one error report with its owning AdEventHub; run posts an AdErrorDispatch to the
 * owner's handler, so the listener is called on that handler's thread.
 */
package app.ad.bridge;

import com.mmc.man.data.AdData;

class AdErrorRunnable implements Runnable{
    final AdEventHub owner;
    final AdData data;

    final Object view;

    final String type;

    final String status;

    final String json;

    AdErrorRunnable(AdEventHub owner, AdData data, Object view, String type, String status, String jsonData)      {
        this.owner = owner;
        this.data = data;
        this.view = view;
        this.type = type;
        this.status = status;
        this.json = jsonData;
    }

    public void run() {
        owner.handler.post(new AdErrorDispatch(this));
    }

}
