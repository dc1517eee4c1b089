/*
 * Holds one event report; run posts an AdEventDispatch wrapping it to the owner's handler, so
 * onAdEvent is called on that handler's thread, not the caller's.
 */
package app.ad.bridge;

import com.mmc.man.data.AdData;

class AdEventRunnable implements Runnable{
    final AdEventHub owner;
    final AdData data;

    final Object view;

    final String type;

    final String status;

    final String json;

    AdEventRunnable(AdEventHub owner,AdData data, Object view, String type, String status, String jsonDataString)
    {
        this.owner = owner;
        this.data = data;
        this.view = view;
        this.type = type;
        this.status = status;
        this.json = jsonDataString;
    }

    public void run() {
        owner.handler.post(new AdEventDispatch(this));
    }

}
