package app.reward.quiz;

/** Reports a request that could not be started. */
public final class RequestFailedRunnable implements Runnable {
    public final ResultCallback callback;

    public RequestFailedRunnable(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onResult(null, ResultCode.INTERNAL_ERROR);
        }
    }
}
