/*
 * Sits between the HTTP layer and the caller's callback. The raw string body is parsed only when
 * it is non-null and the code is SUCCESS, and the code is passed on unchanged.
 */
package app.reward.quiz;

import com.zensatia.rewardevent.control.model.QuizReviewResponse;

/** JSON of GET /api/reviews to QuizReviewResponse (null unless SUCCESS). */
public final class ReviewsResponseHandler implements ResultCallback {
    public final ApiClient client;
    public final ResultCallback callback;

    public ReviewsResponseHandler(ApiClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(Object data, ResultCode resultCode) {
        QuizReviewResponse response = null;
        if (data != null && resultCode == ResultCode.SUCCESS) {
            response = (QuizReviewResponse) ApiClient.parseJson((String) data, QuizReviewResponse.class);
        }
        // The callback runs on every outcome, so it must accept a null response paired with a
        // failure code.
        callback.onResult(response, resultCode);
    }
}
