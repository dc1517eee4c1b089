package app.reward.quiz;

import android.os.Handler;
import android.view.View;

import com.zensatia.rewardevent.control.model.QuizDetailListRes;
import com.zensatia.rewardevent.control.model.QuizDetailResponse;

import java.util.ArrayList;

/**
 * Fills the quiz list after a page load. clearExisting starts the list over.
 */
public final class QuizListLoadCallback implements ResultCallback {
    public final QuizListDialog quizFragment;
    public final boolean clearExisting;

    public QuizListLoadCallback(QuizListDialog quizListDialog, boolean clearExisting) {
        this.quizFragment = quizListDialog;
        this.clearExisting = clearExisting;
    }

    @Override
    public final void onResult(Object data, ResultCode resultCode) {
        QuizDetailListRes response = (QuizDetailListRes) data;
        if (this.quizFragment.historyList != null) {
            new Handler().post(new ScrollToTopTask(this.quizFragment));
        }

        // UI reset runs even for a null response, so the refresh spinner and loading view always
        // stop and the loading dialog closes.
        this.quizFragment.refreshLayout.setRefreshing(false);
        this.quizFragment.hideLoading();
        this.quizFragment.hideKeyboard();
        this.quizFragment.searchInput.clearFocus();

        if (response != null) {
            this.quizFragment.totalPages = response.totalPages;

            ArrayList<QuizDetailResponse> contents = new ArrayList<>();
            if (response.contents != null && !response.contents.isEmpty()) {
                contents = response.contents;
            }

            // Replaces the adapter list, so rows from before the reload are dropped.
            if (this.clearExisting) {
                this.quizFragment.cachedItems.clear();
                QuizHistoryAdapter adapter = this.quizFragment.historyAdapter;
                adapter.quizList = new ArrayList();
            }

            // Both cachedItems and the adapter list are appended, keeping them equal in content.
            if (!contents.isEmpty()) {
                this.quizFragment.cachedItems.addAll(contents);
                QuizHistoryAdapter adapter = this.quizFragment.historyAdapter;
                if (adapter.quizList == null) adapter.quizList = new ArrayList();
                adapter.quizList.addAll(contents);
                adapter.notifyDataSetChanged();
            } else {
                QuizHistoryAdapter adapter = this.quizFragment.historyAdapter;
                // The adapter then gets a copy of cachedItems, so the next page is not added to
                // the same list twice. After a clear, this yields an empty list.
                adapter.quizList = new ArrayList(this.quizFragment.cachedItems);
                adapter.notifyDataSetChanged();
            }
        }

        // Empty state is judged from the adapter count, so it also applies when the response is
        // null.
        if (this.quizFragment.historyAdapter.getItemCount() == 0) {
            this.quizFragment.emptyText.setVisibility(View.VISIBLE);
            this.quizFragment.emptyText.setText(MessageResIds.RES_QUIZ_ZERO_LIST);
            this.quizFragment.historyList.setVisibility(View.INVISIBLE);
        } else {
            this.quizFragment.emptyText.setVisibility(View.INVISIBLE);
            this.quizFragment.historyList.setVisibility(View.VISIBLE);
        }
        this.quizFragment.refreshLayout.setEnabled(true);
    }
}
