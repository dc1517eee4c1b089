/*
 * Holds one report destined for onAdEvent; run posts an AdMraidDispatch wrapping it to the owner's
 * handler, so the listener is called on that handler's thread.
 */
package app.ad.bridge;

import com.mmc.man.data.AdData;

class AdMraidRunnable implements Runnable{
    final AdEventHub owner;
    final AdData data;

    final Object view;

    final String type;

    final String status;

    final String json;

    AdMraidRunnable(AdEventHub owner,AdData data, Object view, String type, String status, String jsonDataString)
    {
        this.owner = owner;
        this.data = data;
        this.view = view;
        this.type = type;
        this.status = status;
        this.json = jsonDataString;
    }

    public void run() {
        owner.handler.post(new AdMraidDispatch(this));
    }

}
