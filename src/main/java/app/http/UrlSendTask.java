/*
 * Sends each given URL on a background thread through ApiClient and records the ones that succeed
 * in SentUrlRegistry. Failures are dropped silently, so a URL that failed stays unrecorded.
 */
package app.http;

import android.content.Context;

import jp.fout.rfp.android.sdk.http.HttpRequestException;
import util.BackgroundTask;

public class UrlSendTask extends BackgroundTask {
    private Context context;

    public UrlSendTask(Context ctx) {
        context = ctx;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendAll((String[]) params);
    }

    protected Void sendAll(String... items) {
        if (items == null || items[0] == null) {
            return null;
        }

        final ApiClient client = new ApiClient(context);
        for (String item : items) {
            try {
                client.sendUrl(context, item);
                // This is reached only after a request that returned status 200.
                SentUrlRegistry.add(item);
            } catch (HttpRequestException e) {
            }
        }
        return null;
    }
}
