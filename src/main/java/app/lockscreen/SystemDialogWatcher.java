/*
 * Listens for the system's close-system-dialogs broadcast and turns its "reason" extra into
 * listener calls: "homekey" calls onHomeKeyPressed and "recentapps" calls onRecentAppsPressed.
 * Every other reason, including "globalactions", is only logged. The owner calls register when it
 * becomes active and unregister when it stops; register first drops any receiver it already holds,
 * so calling it twice leaves a single registration.
 */
package app.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

public class SystemDialogWatcher {

    private Context context;
    private CloseDialogReceiver cdr;
    private IntentFilter filter;
    private HomeKeyListener listener;

    public SystemDialogWatcher(Context context) {
        this.context = context;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    /**
     * Reads the outer listener field each time a broadcast arrives, so a listener set later takes
     * effect without registering again.
     */
    class CloseDialogReceiver extends BroadcastReceiver {
        final String reasonKey = "reason";
        final String globalActionsReason = "globalactions";
        final String recentAppsReason = "recentapps";
        final String homeKeyReason = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                if (reason != null) {
                    Log.e("hg", "action:" + action + ",reason:" + reason);
                    if (listener != null) {
                        if (reason.equals(homeKeyReason)) {
                            listener.onHomeKeyPressed();
                        } else if (reason.equals(recentAppsReason)) {
                            listener.onRecentAppsPressed();
                        }
                    }
                }
            }
        }
    }

    /**
     * Also creates a receiver that is not registered yet; register later tries to unregister it
     * and swallows the exception raised for a receiver that was never registered.
     */
    public void setListener(HomeKeyListener l) {
        listener = l;
        cdr = new CloseDialogReceiver();
    }

    public void register() {
        if (cdr != null) {
            try {
                context.unregisterReceiver(cdr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cdr = new CloseDialogReceiver();
        // On API 33 and above the receiver is registered with RECEIVER_NOT_EXPORTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Not exported, so only broadcasts from the system or this app reach the receiver.
            context.registerReceiver(cdr, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(cdr, filter);
        }
    }

    /**
     * Clearing cdr in the finally block makes a second call do nothing, even if unregistering
     * failed.
     */
    public void unregister() {
        if (cdr != null) {
            try {
                context.unregisterReceiver(cdr);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cdr = null;
            }
        }
    }

    public interface HomeKeyListener {
        void onHomeKeyPressed();

        void onRecentAppsPressed();
    }
}
