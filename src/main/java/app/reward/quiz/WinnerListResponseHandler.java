/*
 * Parses the raw body of a winner search into a QuizDetailListRes. This happens only when the body
 * is non-null and the code is SUCCESS; otherwise the caller gets null.
 */
package app.reward.quiz;

import com.zensatia.rewardevent.control.model.QuizDetailListRes;

/** JSON of GET /api/quizzes/winner/{phone} (a page of quizzes) to QuizDetailListRes. */
public final class WinnerListResponseHandler implements ResultCallback {
    public final ApiClient client;
    public final ResultCallback callback;

    public WinnerListResponseHandler(ApiClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(Object data, ResultCode resultCode) {
        QuizDetailListRes response = null;
        if (data != null && resultCode == ResultCode.SUCCESS) {
            response = (QuizDetailListRes) ApiClient.parseJson((String) data, QuizDetailListRes.class);
        }
        // The code is forwarded as received, so a failed page arrives as (null, code) and the
        // callback must not be null.
        callback.onResult(response, resultCode);
    }
}
