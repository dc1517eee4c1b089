/*
 * Turns a raw JSON result into a QuizDetailResultResponse and passes it to the wrapped callback
 * with the same result code. Only a non-null string with SUCCESS is parsed; any other result, and
 * JSON that Gson cannot parse, reaches the callback as null.
 */
package app.reward.quiz;

import com.zensatia.rewardevent.control.model.QuizDetailResultResponse;

public final class QuizResultCallback implements ResultCallback {
    public final ApiClient apiClient;
    public final ResultCallback callback;

    public QuizResultCallback(ApiClient apiClient, ResultCallback resultCallback) {
        this.apiClient = apiClient;
        this.callback = resultCallback;
    }

    @Override
    public final void onResult(Object data, ResultCode resultCode) {
        String json = (String) data;
        this.callback.onResult(
                ((json != null && resultCode == ResultCode.SUCCESS) ?
                        (QuizDetailResultResponse) apiClient.parseJson(json, QuizDetailResultResponse.class) : null),
                resultCode);
    }
}
