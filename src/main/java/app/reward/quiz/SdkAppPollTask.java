/*
 * Each run sends a GET with no query parameters to the SDK app endpoint, using the API client's
 * headers. SdkAppCallback then passes the reply to a new SdkAppUpdateCallback.
 */
package app.reward.quiz;

import java.util.TimerTask;

public final class SdkAppPollTask extends TimerTask {
    public final SdkPollTimer owner;

    public SdkAppPollTask(SdkPollTimer timer) {
        this.owner = timer;
    }

    public final void run() {
        ResultCallback nested = new SdkAppUpdateCallback();
        ApiClient api = ApiClient.getInstance();
        String url = ApiClient.baseUrl + "/sdk/app";
        HttpClient request = new HttpClient(url);
        request.setHeaders(api.buildHeaders());
        request.get(new SdkAppCallback(api, nested), null);
    }
}
