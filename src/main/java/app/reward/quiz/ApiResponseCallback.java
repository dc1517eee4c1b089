/*
 * Turns the raw string data into a QuizEnterResponse with ApiClient.parseJson and passes it, with
 * the unchanged result code, to the wrapped callback.
 */
package app.reward.quiz;

import com.zensatia.rewardevent.control.model.QuizEnterResponse;

/** JSON of POST /api/draw/ to QuizEnterResponse (null unless SUCCESS). */
public final class ApiResponseCallback implements ResultCallback {
    public final ApiClient client;
    public final ResultCallback callback;

    public ApiResponseCallback(ApiClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(Object data, ResultCode resultCode) {
        QuizEnterResponse response = null;
        if (data != null && resultCode == ResultCode.SUCCESS) {
            response = (QuizEnterResponse) ApiClient.parseJson((String) data, QuizEnterResponse.class);
        }
        // The wrapped callback is called on every outcome, with null data when the code isn't
        // SUCCESS or the data is null.
        callback.onResult(response, resultCode);
    }
}
