/*
 * Delivers a stored success report through onAdSuccessCode on the owner's listener, substituting
 * an empty string for the id when data is null.
 */
package app.ad.bridge;

class AdSuccessDispatch implements Runnable{

   final AdSuccessRunnable runnable;

   AdSuccessDispatch(AdSuccessRunnable r){this.runnable = r;
    }

    public void run() {
        if(runnable.data != null)
        {
            runnable.owner.listener.onAdSuccessCode(runnable.view,runnable.data.getId(), runnable.type, runnable.status, runnable.json);
        }else{
            runnable.owner.listener.onAdSuccessCode(runnable.view,"", runnable.type, runnable.status, runnable.json);
        }

    }
}
