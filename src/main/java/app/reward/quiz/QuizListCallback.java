/*
 * Wraps a ResultCallback so that a successful JSON body arrives parsed as a QuizDetailListRes.
 */
package app.reward.quiz;

import com.zensatia.rewardevent.control.model.QuizDetailListRes;

public final class QuizListCallback implements ResultCallback {
    public final ApiClient client;
    public final ResultCallback callback;

    public QuizListCallback(ApiClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object data, ResultCode result) {
        String json = (String) data;
        QuizDetailListRes response = null;
        // A failure code or a null body yields null, but the code is still forwarded so the caller
        // can tell why.
        if (json != null && result == ResultCode.SUCCESS) {
            response = (QuizDetailListRes) ApiClient.parseJson(json, QuizDetailListRes.class);
        }
        callback.onResult(response, result);
    }
}
