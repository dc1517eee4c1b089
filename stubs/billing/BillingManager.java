/*
 * Stand-in for Play Billing (not served): there is no store here, so it answers unpaid.
 * Result codes as the app reads them: 1001 owned, 1002 just purchased, 1004 error, 0 billing unavailable.
 * Only a test's own call to setPaidForTest may make it answer paid.
 */
package billing;

import android.app.Activity;
import android.content.Context;

import callback.ResultCallback;

public class BillingManager {
    public static final int NOT_OWNED = -1;
    private static BillingManager instance;
    private static boolean paid;
    private boolean connected;

    private BillingManager() {
    }

    public static synchronized void init(Context context) {
        getInstance(context).connected = true;
    }

    public static synchronized BillingManager getInstance(Context context) {
        if (instance == null) instance = new BillingManager();
        return instance;
    }

    /** Tests only: the answer a store would give for a user who paid. */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    public void disconnect() {
        connected = false;
    }

    public void queryPurchase(String sku, ResultCallback callback) {
        connected = true;
        callback.onResult(paid ? 1001 : NOT_OWNED);
    }

    public int purchase(Activity activity, String sku) {
        return paid ? 1002 : 0;
    }
}
