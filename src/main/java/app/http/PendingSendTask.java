/*
 * Sends a batch of ad deliveries on a background thread, one request per item. Each item that
 * succeeds is recorded in SentRegistry.
 */
package app.http;

import android.content.Context;

import jp.fout.rfp.android.sdk.http.HttpRequestException;
import app.ad.AdDelivery;
import util.BackgroundTask;

public class PendingSendTask extends BackgroundTask {
    private Context context;

    public PendingSendTask(Context ctx) {
        context = ctx;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendAll((AdDelivery[]) params);
    }

    protected Void sendAll(AdDelivery... items) {
        // Returns without sending anything when no array is given or when its first entry is null.
        if (items == null || items[0] == null) {
            return null;
        }

        final ApiClient client = new ApiClient(context);
        for (AdDelivery item : items) {
            try {
                client.sendItem(context, item);
                // This is reached only when sendItem did not throw. A failed item is therefore not
                // recorded, and the failure does not stop the loop from sending the later items.
                SentRegistry.add(item);
            } catch (HttpRequestException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
