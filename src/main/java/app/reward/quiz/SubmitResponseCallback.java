/*
 * Turns a raw winner-lookup body into a QuizResultResponse only for a non-null body with a SUCCESS
 * code. The result code is passed on untouched either way.
 */
package app.reward.quiz;

import com.zensatia.rewardevent.control.model.QuizResultResponse;

/** JSON of GET /api/quizzes/{id}/winners/{phone} to QuizResultResponse (null unless SUCCESS). */
public final class SubmitResponseCallback implements ResultCallback {
    public final ApiClient client;
    public final ResultCallback callback;

    public SubmitResponseCallback(ApiClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(Object data, ResultCode resultCode) {
        QuizResultResponse response = null;
        if (data != null && resultCode == ResultCode.SUCCESS) {
            response = (QuizResultResponse) ApiClient.parseJson((String) data, QuizResultResponse.class);
        }
        // Every failure reaches the callback as (null, code), so callers such as WinnerCallback
        // must handle a null result.
        callback.onResult(response, resultCode);
    }
}
