/*
 * Handles one page of a winner search for QuizListDialog. It ends the loading and pull-to-refresh
 * state, closes the keyboard and swaps the search button for the clear icon. It then adds the
 * page's quizzes and shows either the list or the no-winner text.
 */
package app.reward.quiz;

import android.view.View;

import com.zensatia.rewardevent.control.model.QuizDetailListRes;

/** Fills the history list with the quizzes a searched phone won. */
public final class WinnerPageCallback implements ResultCallback {
    public final QuizListDialog owner;
    public final boolean refresh;

    public WinnerPageCallback(QuizListDialog owner, boolean refresh) {
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public void onResult(Object data, ResultCode resultCode) {
        QuizListDialog dlg = owner;
        QuizDetailListRes response = (QuizDetailListRes) data;
        dlg.hideLoading();
        dlg.refreshLayout.setRefreshing(false);
        dlg.refreshLayout.setEnabled(true);
        dlg.hideKeyboard();
        dlg.searchInput.clearFocus();
        dlg.clearIcon.setVisibility(View.VISIBLE);
        dlg.searchButton.setVisibility(View.GONE);
        // A refresh starts over by assigning a new empty list and scrolling to the top. Without a
        // refresh, the page is added after the rows loaded before.
        if (refresh) {
            dlg.historyAdapter.quizList = new java.util.ArrayList();
            dlg.scrollHistoryToTop();
        }
        // A null response still reaches the visibility check below, so a failed first search shows
        // the no-winner text.
        if (response != null) {
            // Kept for paging; a null response leaves the earlier total in place.
            dlg.winnerTotalPages = response.totalPages;
            if (response.contents != null) {
                dlg.historyAdapter.quizList.addAll(response.contents);
            }
        }
        dlg.historyAdapter.notifyDataSetChanged();
        // This counts the whole list, not just this page, so a failed later page keeps the earlier
        // rows visible.
        if (dlg.historyAdapter.getItemCount() == 0) {
            dlg.emptyText.setVisibility(View.VISIBLE);
            dlg.emptyText.setText(StringRes.noWinnerResult);
            dlg.historyList.setVisibility(View.INVISIBLE);
        } else {
            dlg.emptyText.setVisibility(View.INVISIBLE);
            dlg.historyList.setVisibility(View.VISIBLE);
        }
    }
}
