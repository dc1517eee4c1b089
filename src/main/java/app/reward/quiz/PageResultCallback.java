package app.reward.quiz;

/** Shows a winner lookup answer in the dialog; a failed lookup shows nothing. */
public final class PageResultCallback implements ResultCallback {
    public final QuizPagerAdapter adapter;

    public PageResultCallback(QuizPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(Object data, ResultCode resultCode) {
        if (data != null && adapter.callback != null) {
            adapter.callback.onResult(data, resultCode);
        }
    }
}
