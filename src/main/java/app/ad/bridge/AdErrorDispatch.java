/*
 * Delivers a stored error report to the owner's listener through onAdErrorCode, passing an empty
 * string as the id when no AdData was given.
 */
package app.ad.bridge;

class AdErrorDispatch implements Runnable{

   final AdErrorRunnable runnable;

    AdErrorDispatch(AdErrorRunnable r){this.runnable = r;
    }

    public void run() {
        if(runnable.data != null)
        {
            runnable.owner.listener.onAdErrorCode(runnable.view,runnable.data.getId(), runnable.type, runnable.status, runnable.json);
        }else{
            runnable.owner.listener.onAdErrorCode(runnable.view,"", runnable.type, runnable.status, runnable.json);
        }

    }
}
