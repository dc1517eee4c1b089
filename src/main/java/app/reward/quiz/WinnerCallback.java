package app.reward.quiz;

import com.zensatia.rewardevent.control.model.QuizResultResponse;

/** Hands a winner lookup answer on to the page. */
public final class WinnerCallback implements ResultCallback {
    public final ResultCallback callback;

    public WinnerCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Object data, ResultCode resultCode) {
        callback.onResult((QuizResultResponse) data, resultCode);
    }
}
