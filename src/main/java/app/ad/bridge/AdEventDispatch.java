/*
 * Delivers a stored event to the owner's listener through onAdEvent, using an empty string in
 * place of the id when data is null.
 */
package app.ad.bridge;

class AdEventDispatch implements Runnable{

   final AdEventRunnable runnable;

    AdEventDispatch(AdEventRunnable r){this.runnable = r;
    }

    public void run() {
        if(runnable.data != null)
        {
            runnable.owner.listener.onAdEvent(runnable.view,runnable.data.getId(), runnable.type, runnable.status, runnable.json);
        }else{
            runnable.owner.listener.onAdEvent(runnable.view,"", runnable.type, runnable.status, runnable.json);
        }

    }
}
