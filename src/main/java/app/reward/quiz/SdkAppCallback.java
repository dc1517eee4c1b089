/*
 * Parses a successful JSON response into an SdkApp before handing it, with the unchanged result
 * code, to the wrapped callback; a failure code or an empty body passes null.
 */
package app.reward.quiz;

import com.zensatia.rewardevent.control.model.SdkApp;

public final class SdkAppCallback implements ResultCallback {
    public final ApiClient client;
    public final ResultCallback callback;

    public SdkAppCallback(ApiClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object data, ResultCode result) {
        String json = (String) data;
        SdkApp app = null;
        if (json != null && result == ResultCode.SUCCESS) {
            app = (SdkApp) ApiClient.parseJson(json, SdkApp.class);
        }
        this.callback.onResult(app, result);
    }
}
