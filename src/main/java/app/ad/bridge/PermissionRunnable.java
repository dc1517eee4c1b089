/*
 * Captures a permission-setting request; run posts a PermissionDispatch to the owner's handler, so
 * the listener is called on that handler's thread.
 */
package app.ad.bridge;

import com.mmc.man.data.AdData;

class PermissionRunnable implements Runnable {
    final AdEventHub owner;
    final AdData data;
    final Object view;

    PermissionRunnable(AdEventHub owner,AdData data, Object view)     {
        this.owner = owner;
        this.data = data;
        this.view = view;
    }

    public void run() {
        owner.handler.post(new PermissionDispatch(this));
    }
}
