/*
 * Moves one prize's winner list back by one page when its control is clicked. Per-prize page state
 * lives in the WinnerPrizeAdapter arrays. The new page's items replace the holder's WinnerAdapter
 * list, winnerCount takes their size, and applyLayoutManager lays out the holder again. Any
 * exception is printed and swallowed, so a failed click leaves the earlier state in place.
 */
package app.reward.quiz;

import android.view.View;

import java.util.ArrayList;

public final class PageNavClickListener implements View.OnClickListener {
    public final WinnerPrizeAdapter pagerAdapter;
    public final int position;
    public final QuizItemViewHolder holder;

    public PageNavClickListener(WinnerPrizeAdapter adapter, int index, QuizItemViewHolder viewHolder) {
        this.pagerAdapter = adapter;
        this.position = index;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        try {
            WinnerPrizeAdapter adapter = this.pagerAdapter;
            int pos = this.position;
            // pageIndex and pageCounts are indexed by the prize's winner list.
            int currentPage = adapter.pageIndex[pos] - 1;

            // Step back one page, wrapping to the last page
            if (currentPage >= 0) {
                adapter.pageIndex[pos] = currentPage;
            } else {
                // Example: on page 0 of 3, currentPage is -1, so the index becomes 2, the last
                // page.
                adapter.pageIndex[pos] = adapter.pageCounts[pos] - 1;
            }

            // The page is fetched with the holder's selectedIndex, while the page counter uses
            // this listener's fixed position.
            ArrayList currentPageItems = adapter.getPage(this.holder.selectedIndex, adapter.pageIndex[pos]);
            WinnerAdapter winnerAdapter = this.holder.pageAdapter;

            if (currentPageItems != null) {
                winnerAdapter.winners = currentPageItems;
                winnerAdapter.notifyDataSetChanged();
            }

            this.holder.winnerCount = currentPageItems.size();
            this.pagerAdapter.applyLayoutManager(this.holder, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
