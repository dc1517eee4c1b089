/*
 * Holds the views of one quiz row, each looked up once in the constructor by its ResourceIds id so
 * binding code can reach it directly. PageNavClickListener reads selectedIndex to pick the page it
 * fetches. It writes winnerCount and swaps the winner list inside pageAdapter.
 */
package app.reward.quiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class QuizItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameText;
    public final TextView subtitleText;
    public final ImageView iconImage;
    public final TextView countText;
    public final RecyclerView pageList;
    public final LinearLayout pageBar;
    public final RelativeLayout leftArea;
    public final RelativeLayout rightArea;
    public final LinearLayout bottomBar;
    public final RecyclerView answerList;
    /**
     * selectedIndex and winnerCount are changed by PageNavClickListener. winnerCount holds the
     * number of winners on the page now shown.
     */
    public int selectedIndex = 0;
    /**
     * Stays 0 until a page of winners is shown.
     */
    public int winnerCount = 0;
    /**
     * Both adapters start null and must be set before any code reads them.
     */
    public QuizSummaryAdapter summaryAdapter;
    public WinnerAdapter pageAdapter;

    public QuizItemViewHolder(View view) {
        super(view);
        // If an id is missing from the inflated layout, findViewById returns null and the field
        // stays null without error until first use. A view of another type throws
        // ClassCastException here instead.
        this.nameText = (TextView) view.findViewById(ResourceIds.NAME_TEXT);
        this.subtitleText = (TextView) view.findViewById(ResourceIds.SUBTITLE_TEXT);
        this.iconImage = (ImageView) view.findViewById(ResourceIds.ICON_IMAGE);
        this.countText = (TextView) view.findViewById(ResourceIds.COUNT_TEXT);
        this.pageList = (RecyclerView) view.findViewById(ResourceIds.PAGE_LIST);
        this.pageBar = (LinearLayout) view.findViewById(ResourceIds.PAGE_BAR);
        this.leftArea = (RelativeLayout) view.findViewById(ResourceIds.LEFT_AREA);
        this.rightArea = (RelativeLayout) view.findViewById(ResourceIds.RIGHT_AREA);
        this.bottomBar = (LinearLayout) view.findViewById(ResourceIds.BOTTOM_BAR);
        this.answerList = (RecyclerView) view.findViewById(ResourceIds.ANSWER_LIST);
    }
}
