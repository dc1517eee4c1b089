/*
 * Click handler that advances one prize's winner page, wrapping back to the first page, and swaps
 * the holder's winner list to that page.
 */
package app.reward.quiz;

import android.view.View;

import java.util.ArrayList;

public final class ListCycleClickListener implements View.OnClickListener {

    public final WinnerPrizeAdapter adapter;
    public final int index;
    public final QuizItemViewHolder holder;

    public ListCycleClickListener(WinnerPrizeAdapter adapter, int index, QuizItemViewHolder holder) {
        this.adapter = adapter;
        this.index = index;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        try {
            int[] pageIndex = this.adapter.pageIndex;
            int i = this.index;
            // Per-prize cursor. With pageCounts[i] of 3, page 2 plus 1 is not below 3, so it wraps
            // to 0; pages 0 and 1 just step forward.
            int nextPage = pageIndex[i] + 1;
            int[] pageCounts = this.adapter.pageCounts;
            if (nextPage < pageCounts[i]) {
                pageIndex[i] = nextPage;
            } else {
                pageIndex[i] = 0;
            }

            ArrayList pageItems = this.adapter.getPage(this.holder.selectedIndex, pageIndex[i]);
            WinnerAdapter pageAdapter = this.holder.pageAdapter;
            if (pageItems != null) {
                pageAdapter.winners = pageItems;
                pageAdapter.notifyDataSetChanged();
            }

            this.holder.winnerCount = pageItems.size();
            this.adapter.applyLayoutManager(this.holder, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
