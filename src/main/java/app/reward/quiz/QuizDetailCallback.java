/*
 * Callback that turns a raw JSON string into a QuizDetailResponse and passes it on with the same
 * result code.
 */
package app.reward.quiz;

import com.zensatia.rewardevent.control.model.QuizDetailResponse;

/**
 * 퀴즈 상세 정보 콜백 인터셉터
 */
public final class QuizDetailCallback implements ResultCallback {
    public final ApiClient client;
    public final ResultCallback callback;

    public QuizDetailCallback(ApiClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object data, ResultCode result) {
        String json = (String) data;
        QuizDetailResponse detail = null;
        // Only a non-null body with SUCCESS is parsed. Any other outcome forwards null, so the
        // wrapped callback must handle a null detail together with the code.
        if (json != null && result == ResultCode.SUCCESS) {
            detail = (QuizDetailResponse) ApiClient.parseJson(json, QuizDetailResponse.class);
        }
        this.callback.onResult(detail, result);
    }
}
