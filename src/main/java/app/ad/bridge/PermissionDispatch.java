/*
 * Calls onAdPermissionSetting's listener method onPermissionSetting with the view and the AdData
 * id, or with an empty string when data is null.
 */
package app.ad.bridge;

class PermissionDispatch implements Runnable{

   final PermissionRunnable runnable;

    PermissionDispatch(PermissionRunnable r){this.runnable = r;
    }

    public void run() {
        if(runnable.data != null)
        {
            runnable.owner.listener.onPermissionSetting(runnable.view, runnable.data.getId());
        }else{
            runnable.owner.listener.onPermissionSetting(runnable.view, "");
        }

    }
}
