/*
 * Caches the views of one quiz list row for an adapter to fill in, grouped into top, bottom and
 * result areas.
 */
package app.reward.quiz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 퀴즈 항목 아이템 ViewHolder
 */
public final class QuizViewHolder extends RecyclerView.ViewHolder {
    /**
     * All of these stay null until the constructor looks them up, and a view missing from the row
     * layout leaves its field null.
     */
    public TextView nameText = null;
    public TextView titleText = null;
    public TextView endDateText = null;
    public TextView resultDateText = null;
    public TextView resultText = null;
    public ImageView thumbImage = null;
    public TextView descText = null;
    public RecyclerView answerList = null;
    public ViewGroup topContainer = null;
    public ViewGroup bottomContainer = null;
    public ViewGroup resultContainer = null;
    public TextView prizeText = null;
    public TextView ticketText = null;
    public TextView ticketCountText = null;
    public TextView labelText = null;

    public QuizViewHolder(View itemView) {
        super(itemView);
        // topRow, iconImage and ticketLayout are looked up but kept only as locals, so callers
        // cannot reach them through the holder.
        ViewGroup topRow = (ViewGroup) itemView.findViewById(ViewIds.itemTopRow);
        this.nameText = itemView.findViewById(ViewIds.nameText);
        this.titleText = itemView.findViewById(ViewIds.titleText);
        this.endDateText = itemView.findViewById(ViewIds.endDateText);
        this.resultDateText = itemView.findViewById(ViewIds.resultDateText);
        this.resultText = itemView.findViewById(ViewIds.resultText);
        ImageView iconImage = (ImageView) itemView.findViewById(ViewIds.iconImage);
        this.thumbImage = itemView.findViewById(ViewIds.thumbImage);
        this.answerList = itemView.findViewById(ViewIds.answerList);
        this.descText = itemView.findViewById(ViewIds.descText);
        this.labelText = itemView.findViewById(ViewIds.labelText);
        ViewGroup resultGroup = (ViewGroup) itemView.findViewById(ViewIds.resultContainer);
        this.resultContainer = resultGroup;
        // The prize, ticket and ticket count views are searched only inside resultContainer, so
        // they must sit within it; if the container is absent, this lookup throws a
        // NullPointerException.
        this.prizeText = resultGroup.findViewById(ViewIds.prizeText);
        this.ticketText = resultGroup.findViewById(ViewIds.ticketText);
        ViewGroup ticketLayout = (ViewGroup) resultGroup.findViewById(ViewIds.ticketLayout);
        this.ticketCountText = resultGroup.findViewById(ViewIds.ticketCountText);
        this.topContainer = (ViewGroup) itemView.findViewById(ViewIds.topContainer);
        this.bottomContainer = (ViewGroup) itemView.findViewById(ViewIds.bottomContainer);
    }
}
