/*
 * Delivers a stored failure report through onAdFailCode on the owner's listener, using an empty
 * string as the id when data is null.
 */
package app.ad.bridge;

class AdFailDispatch implements Runnable{

   final AdFailRunnable runnable;

    AdFailDispatch(AdFailRunnable r){this.runnable = r;
    }

    public void run() {
        if(runnable.data != null)
        {
            runnable.owner.listener.onAdFailCode(runnable.view,runnable.data.getId(), runnable.type, runnable.status, runnable.json);
        }else{
            runnable.owner.listener.onAdFailCode(runnable.view,"", runnable.type, runnable.status, runnable.json);
        }

    }
}
