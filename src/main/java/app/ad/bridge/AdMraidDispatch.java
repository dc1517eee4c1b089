/*
 * Delivers a stored report through onAdEvent, the same callback AdEventDispatch uses, with an
 * empty string as the id when data is null.
 */
package app.ad.bridge;

class AdMraidDispatch implements Runnable{

   final AdMraidRunnable runnable;

    AdMraidDispatch(AdMraidRunnable r){this.runnable = r;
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
