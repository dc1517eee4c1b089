/*
 * Receives a quiz's result list and, when there is one, binds the page at the fetcher's position
 * using the saved detail response and container.
 */
package app.reward.quiz;

import com.zensatia.rewardevent.control.model.QuizDetailResponse;
import com.zensatia.rewardevent.control.model.QuizDetailResultResponse;

public final class QuizResultPageCallback implements ResultCallback {
    public final QuizDetailFetcher parent;
    public final QuizDetailResponse response;

    public QuizResultPageCallback(QuizDetailFetcher fetcher, QuizDetailResponse response) {
        this.parent = fetcher;
        this.response = response;
    }

    @Override
    public final void onResult(Object resultObj, ResultCode code) {
        QuizDetailResultResponse result = (QuizDetailResultResponse) resultObj;

        // Cancels any runnable still pending for this page on the adapter's UI handler, found in
        // the static map by page position, before binding.
        if (QuizPagerAdapter.pendingRunnables.get(this.parent.position) != null) {
            this.parent.adapter.uiHandler.removeCallbacks((Runnable) QuizPagerAdapter.pendingRunnables.get(Integer.valueOf(this.parent.position)));
        }

        // A null result leaves the page unbound, although its pending runnable has already been
        // cancelled above.
        if (result != null) {
            this.parent.adapter.bindPage(this.parent.container, response, result);
        }
    }
}
