package app.reward.quiz;

import android.os.Handler;

import com.google.gson.Gson;
import com.zensatia.rewardevent.control.model.QuizDetailListRes;
import com.zensatia.rewardevent.control.model.QuizDetailResponse;

import java.util.ArrayList;
import java.util.Objects;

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
    public final void onResult(Object obj, ResultCode resultCode) {
        QuizDetailListRes response = (QuizDetailListRes) obj;
        new Gson().toJson(resultCode);
        new Gson().toJson(response);
        Objects.toString(response);

        if (this.quizFragment.scrollTarget != null) {
            new Handler().post(new ScrollToTopTask(this.quizFragment));
        }

        // UI reset runs even for a null response, so the refresh spinner and loading view always
        // stop.
        this.quizFragment.swipeRefreshLayout.setRefreshing(false);
        this.quizFragment.loadingView.setVisibility(8);
        this.quizFragment.contentView.setVisibility(0);
        this.quizFragment.hideKeyboard();
        this.quizFragment.inputView.clearFocus();

        if (response != null) {
            this.quizFragment.totalPages = response.totalPages;

            ArrayList<QuizDetailResponse> contents = new ArrayList<>();
            if (response.contents != null && !response.contents.isEmpty()) {
                contents = response.contents;
            }

            // Replaces the adapter list, so rows from before the reload are dropped.
            if (this.clearExisting) {
                this.quizFragment.loadedQuizzes.clear();
                QuizDetailListAdapter adapter = this.quizFragment.quizAdapter;
                adapter.quizList = new ArrayList();
            }

            // Both loadedQuizzes and the adapter list are appended, keeping them equal in content.
            if (!contents.isEmpty()) {
                this.quizFragment.loadedQuizzes.addAll(contents);
                QuizDetailListAdapter adapter = this.quizFragment.quizAdapter;
                if (adapter.quizList == null) adapter.quizList = new ArrayList();
                adapter.quizList.addAll(contents);
                adapter.notifyDataSetChanged();
            } else {
                QuizDetailListAdapter adapter = this.quizFragment.quizAdapter;
                // The adapter then shares loadedQuizzes itself, so later changes to it show up in
                // the adapter. After a clear, this yields an empty list.
                adapter.quizList = this.quizFragment.loadedQuizzes;
                adapter.notifyDataSetChanged();
            }
        }

        // Empty state is judged from the adapter count, so it also applies when the response is
        // null.
        if (this.quizFragment.quizAdapter.getItemCount() == 0) {
            this.quizFragment.emptyText.setVisibility(0);
            this.quizFragment.emptyText.setText(MessageResIds.RES_QUIZ_ZERO_LIST);
            this.quizFragment.listView.setVisibility(4);
        } else {
            this.quizFragment.emptyText.setVisibility(4);
            this.quizFragment.listView.setVisibility(0);
        }
        this.quizFragment.swipeRefreshLayout.setEnabled(true);
    }
}
