/*
 * Infinite scrolling for the quiz list dialog. On each scroll it checks whether the last row is
 * fully visible and, if more pages remain, loads the next one. In winner mode that goes through
 * the dialog's winner search; otherwise it issues a GET for quizzes directly.
 */
package app.reward.quiz;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 리스트 스크롤 감지 및 페이징
 */
public final class QuizListScrollListener extends RecyclerView.OnScrollListener {
    public final QuizListDialog owner;

    public QuizListScrollListener(QuizListDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrolled(RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv, dx, dy);
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
        // Adding 1 turns the last fully visible position into a count. With 20 rows and row 19
        // fully shown, 20 equals itemCount and paging fires. If no row is fully visible the value
        // is 0.
        int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition() + 1;
        int itemCount = owner.historyAdapter.getItemCount();
        QuizListDialog dlg = owner;

        // Winner mode pages through searchWinners up to winnerTotalPages. The other mode requests
        // the next page directly, up to totalPages.
        if (dlg.isWinnerMode) {
            int nextIndex = dlg.winnerPageIndex + 1;
            if (nextIndex < dlg.winnerTotalPages && lastVisible == itemCount) {
                dlg.winnerPageIndex = nextIndex;
                dlg.searchWinners(false);
            }
        } else {
            int nextIndex = dlg.pageIndex + 1;
            if (nextIndex < dlg.totalPages && lastVisible == itemCount) {
                // The index is advanced before the request so the query below sends the new page,
                // and showLoading covers the wait.
                dlg.pageIndex = nextIndex;
                dlg.showLoading();

                ApiClient client = ApiClient.getInstance();
                QuizListLoadCallback inner = new QuizListLoadCallback(owner, false);
                int page = owner.pageIndex;

                // The request asks for quizzes in both WAIT and FINISH states, joined by a comma,
                // 20 per page, tagged with the device's android ID. QuizListCallback parses the
                // reply before QuizListLoadCallback receives it.
                String progress = QuizStatus.WAIT.getString() + "," + QuizStatus.FINISH.getString();

                String url = ApiClient.baseUrl + "/sdk/quizzes";

                ParamMap params = new ParamMap();
                params.put("progress", progress);
                params.put("page", String.valueOf(page));
                params.put("size", String.valueOf(20));
                params.put("deviceId", client.androidId);

                HttpClient http = new HttpClient(url);
                http.setHeaders(client.buildHeaders());
                http.get(new QuizListCallback(client, inner), params);
            }
        }
    }
}
