/*
 * Adapter with one row per prize in quizDetail's prize list. Each row shows the prize and the
 * winners of its rank, found at index rank minus 1 in winnerList. Winners appear either as a paged
 * horizontal grid of 20 per page or, when the first winner carries a review, as a vertical list of
 * all entries. The constructor splits each rank's winners into pages, with pageIndex holding the
 * current page and pageCounts the page total per rank. The arrow click listeners receive this
 * adapter, the rank index and the holder.
 */
package app.reward.quiz;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zensatia.rewardevent.control.model.QuizDetailResponse;
import com.zensatia.rewardevent.control.model.QuizDetailResultResponse;
import com.zensatia.rewardevent.control.model.WINNER_MODEL;

import java.util.ArrayList;

public final class WinnerPrizeAdapter extends RecyclerView.Adapter {
    public final QuizDetailResponse quizDetail;
    public final QuizDetailResultResponse winnerResult;
    public final Context context;
    /**
     * Current page per rank index, all zero at the start; onBindViewHolder shows the page stored
     * here.
     */
    public int[] pageIndex = null;
    /**
     * Number of 20-entry pages per rank index.
     */
    public int[] pageCounts = null;
    /**
     * Holds each rank's winner list itself, not a copy, at the same index as in winnerList.
     */
    public final ArrayList pages = new ArrayList();

    public WinnerPrizeAdapter(Context context, QuizDetailResponse quizDetailResponse, QuizDetailResultResponse quizDetailResultResponse) {
        this.context = context;
        this.quizDetail = quizDetailResponse;
        this.winnerResult = quizDetailResultResponse;
        // Both arrays are sized to winnerList, so the constructor needs a non-null result with a
        // non-null winnerList.
        pageIndex = new int[quizDetailResultResponse.winnerList.size()];
        pageCounts = new int[quizDetailResultResponse.winnerList.size()];
        pages.clear();
        for(int i=0; i<winnerResult.winnerList.size(); i++){
            pageIndex[i] = 0;
            ArrayList contents = winnerResult.winnerList.get(i).contents;
            pages.add(contents);
            // Ceiling division: 45 entries give 2 + 1 = 3 pages, 40 give 2, and 0 give 0.
            pageCounts[i] = contents.size()/20 + (contents.size()%20==0?0:1);
        }
    }

    // Returns page "num" (20 entries each) of the winner list at "index", or null if that list is empty.
    public ArrayList getPage(int index, int num) {
        ArrayList list = (ArrayList)pages.get(index);
        if( list == null || list.isEmpty() )
            return null;
        ArrayList newList = new ArrayList();
        // Example: num 2 covers entries 40 to 59. A page past the end returns an empty list, not
        // null.
        int startIndex = num*20;
        for(int i=startIndex; i<list.size() && i<startIndex+20; i++) {
            newList.add( list.get(i) );
        }
        return newList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.layoutQuizItem, parent, false);
        return new QuizItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        QuizItemViewHolder holder = (QuizItemViewHolder)viewholder;

        String limitUnit = context.getResources().getString(StringRes.limitUnit);
        String rankUnit = context.getResources().getString(StringRes.rankUnit);

        boolean singlePrize;

        // With a single prize, the rank label is hidden.
        if (quizDetail.quizDetail.prizeList.size() == 1) {
            singlePrize = true;
        }
        else {
            singlePrize = false;
        }

        holder.nameText.setVisibility(singlePrize ? View.GONE : View.VISIBLE);

        holder.nameText.setText(quizDetail.quizDetail.prizeList.get(position).rank + rankUnit);
        holder.subtitleText.setText(quizDetail.quizDetail.prizeList.get(position).goods.goodsName);
        holder.countText.setText(quizDetail.quizDetail.prizeList.get(position).limit + limitUnit);

        // Rank 1 maps to index 0, so ranks must start at 1 and match the order of winnerList.
        holder.selectedIndex = quizDetail.quizDetail.prizeList.get(position).rank.intValue() - 1;
        // winnerCount holds this rank's total winner count.
        // applyLayoutManager uses it as the span count.
        holder.winnerCount = winnerResult.winnerList.get(holder.selectedIndex).contents.size();

        // Using the application context keeps the image load from being tied to this row's
        // activity.
        Glide.with(context.getApplicationContext()).load(quizDetail.quizDetail.prizeList.get(position).goods.goodsImg).into(holder.iconImage);

        boolean isSummary = false;

        ArrayList<WINNER_MODEL> contents = winnerResult.winnerList.get(holder.selectedIndex).contents;
        // A null or empty winner list hides the page bar and leaves isSummary false.
        if(contents != null && !contents.isEmpty()){
            try {
                // Only the first winner decides between the paged grid and the review list.
                if(contents.get(0).review!=null && !contents.get(0).review.isEmpty()){
                    isSummary = true;
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            if(!isSummary){
                // The row at adapter position 0 gets the first color, whatever its rank.
                int colorId = position == 0 ? ColorRes.colorWinnerFirst : ColorRes.colorWinnerOther;
                ((GradientDrawable)holder.pageBar.getBackground().mutate()).setColor(context.getResources().getColor(colorId));
                holder.pageAdapter = new WinnerAdapter(context, holder.selectedIndex,
                                                                  getPage(holder.selectedIndex, 0));
                holder.pageList.setAdapter(holder.pageAdapter);
                holder.leftArea.setVisibility(pageCounts[holder.selectedIndex] > 1 ? View.VISIBLE : View.INVISIBLE);
                holder.rightArea.setVisibility(pageCounts[holder.selectedIndex] > 1 ? View.VISIBLE : View.INVISIBLE);
                holder.pageBar.setVisibility(View.VISIBLE);
                holder.bottomBar.setVisibility(View.GONE);
                // Replaces the first page with the page that pageIndex holds for this rank. A
                // null page leaves the first page in place.
                ArrayList page = getPage(holder.selectedIndex, pageIndex[holder.selectedIndex]);
                if (page != null) {
                    holder.pageAdapter.winners = page;
                    holder.pageAdapter.notifyDataSetChanged();
                }
            }else {
                // The review list gets the rank's whole list, without paging.
                holder.summaryAdapter = new QuizSummaryAdapter(
                        holder.selectedIndex,
                        (ArrayList)pages.get(holder.selectedIndex));
                holder.answerList.setAdapter(holder.summaryAdapter);
                holder.pageBar.setVisibility(View.GONE);
                holder.bottomBar.setVisibility(View.VISIBLE);
                DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                divider.setDrawable(context.getResources().getDrawable(DrawableRes.divider, null));
                // A rebound holder keeps the divider it already has.
                if (holder.answerList.getItemDecorationCount() == 0) holder.answerList.addItemDecoration(divider);
                // contents and this pages entry are the same list here, both taken from winnerList
                // at selectedIndex.
                holder.summaryAdapter.items = contents;
                holder.summaryAdapter.notifyDataSetChanged();
            }
        }else {
            holder.pageBar.setVisibility(View.GONE);
        }

        if(winnerResult==null || winnerResult.winnerList==null){
            holder.pageBar.setVisibility(View.GONE);
            holder.bottomBar.setVisibility(View.GONE);
        }else {
            // A new layout manager is set on every bind, sized from winnerCount.
            applyLayoutManager(holder, isSummary);

            // Arrows show only in grid mode with more than one page. INVISIBLE keeps their space
            // in the layout.
            if( pageCounts[holder.selectedIndex] > 1 && !isSummary ) {
                holder.rightArea.setVisibility(View.VISIBLE);
                holder.leftArea.setVisibility(View.VISIBLE);
            }else{
                holder.rightArea.setVisibility(View.INVISIBLE);
                holder.leftArea.setVisibility(View.INVISIBLE);
            }

            // Listeners are set on every bind so they capture the current rank and holder.
            holder.rightArea.setOnClickListener(new ListCycleClickListener(this, holder.selectedIndex, holder));
            holder.leftArea.setOnClickListener(new PageNavClickListener(this, holder.selectedIndex, holder));
        }
    }

    // Winner grid scrolls horizontally with at most 10 spans; the review list is a single vertical column.
    public void applyLayoutManager(QuizItemViewHolder holder, boolean isSummary) {
        GridLayoutManager layoutManager;
        if (!isSummary) {
            // GridLayoutManager needs at least 1 span, so a count of 0 falls back to 10. Example:
            // 4 winners give 4 rows and 25 give 10. winnerCount counts the winners on all pages,
            // not only the page shown.
            if (holder.winnerCount < 10 && holder.winnerCount != 0) {
                layoutManager = new GridLayoutManager(
                        context, holder.winnerCount, GridLayoutManager.HORIZONTAL, false);
                holder.pageList.setLayoutManager(layoutManager);
            } else {
                layoutManager = new GridLayoutManager(
                        context, 10, GridLayoutManager.HORIZONTAL, false);
                holder.pageList.setLayoutManager(layoutManager);
            }
        } else {
            layoutManager = new GridLayoutManager(
                    context, 1, GridLayoutManager.VERTICAL, false);
            holder.answerList.setLayoutManager(layoutManager);
        }
    }

    @Override
    public int getItemCount() {
        // No rows without quiz details; otherwise one row per prize.
        return (quizDetail!= null? quizDetail.quizDetail.prizeList.size(): 0);
    }
}
