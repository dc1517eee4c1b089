/*
 * Sends a request to the fetch_reset endpoint under ApiClient.baseUrl: builds userId from the
 * ApiClient's androidId and the app's package name, e.g. "abc_com.example.app", turns {"userId":
 * ...} into JSON with Gson and posts it with the ApiClient's headers.
 */
package app.reward.quiz;

import com.google.gson.Gson;

import java.util.HashMap;

public final class ResetDrawRunnable implements Runnable {
    @Override
    public final void run() {
        ApiClient instance = ApiClient.getInstance();
        TicketCountSaveCallback ticketCountCallback = new TicketCountSaveCallback();
        String url = ApiClient.baseUrl + "/sdk/draw/fetch_reset";
        String androidId = instance.androidId;
        String userId = androidId + "_" + instance.context.getPackageName();
        HashMap body = new HashMap();
        body.put("userId", userId);
        HttpClient httpClient = new HttpClient(url);
        httpClient.setHeaders(instance.buildHeaders());
        // The response passes through TicketCountCallback to TicketCountSaveCallback, which stores
        // the count.
        httpClient.post(new TicketCountCallback(instance, ticketCountCallback), new Gson().toJson(body));
    }
}
