/*
 * Binds winner rows to a RecyclerView, each showing a masked or shortened nickname and the
 * winner's phone field. Text size, font and title width depend only on rankIndex and the list
 * size, so every row of one adapter gets the same style.
 */
package app.reward.quiz;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.rewardevent.control.model.WINNER_MODEL;

import java.util.ArrayList;

/**
 * Lists winners. rankIndex <= 0 with at most ten rows selects the larger text style.
 */
public final class WinnerAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final int rankIndex;
    /**
     * May be null, which gives a count of zero, so onBindViewHolder is never called.
     */
    public ArrayList winners;

    public WinnerAdapter(Context context, int rankIndex, ArrayList winners) {
        this.context = context;
        this.rankIndex = rankIndex;
        this.winners = winners;
    }

    public final int getItemCount() {
        return winners != null ? winners.size() : 0;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TitleSubtitleViewHolder holder = (TitleSubtitleViewHolder) viewHolder;
        ArrayList list = winners;
        WINNER_MODEL winner = (WINNER_MODEL) list.get(position);
        // For flagged nicknames, charAt(0) needs a nickname of at least one character.
        String displayName = winner.badnick ? winner.nickname.charAt(0) + "" : winner.nickname;

        // Flagged nicknames keep only the first character; long ones are shortened.
        if (winner.badnick) {
            int count = 0;
            // Adds one star per remaining character, capped at four: a flagged abcdefg becomes
            // a****, and abc becomes a**.
            for (int i = 0; i < winner.nickname.length() - 1; i++) {
                displayName += "*";
                count++;
                if (count >= 4) {
                    break;
                }
            }
        } else if (winner.nickname.length() > 5) {
            // Nicknames of six or more characters keep their first four plus an ellipsis, e.g.
            // abcdefgh becomes abcd⋯; five characters stay whole.
            String temp = "";
            for (int i = 0; i < 4; i++) {
                temp += winner.nickname.charAt(i);
            }
            displayName = temp + "⋯";
        }

        holder.titleText.setText(displayName);
        holder.subtitleText.setText(((WINNER_MODEL) list.get(position)).phone);
        // The large style needs rankIndex of zero or below and at most ten winners, so rankIndex 0
        // with 12 winners gets the small style. Both branches set size, font and title width on
        // every bind, so a recycled row never keeps stale settings.
        if (this.rankIndex <= 0 && getItemCount() <= 10) {
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            holder.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.3f);
            int fontId = IdConstants.largeFont;
            Typeface typeface = ResourcesCompat.getFont(context.getApplicationContext(), fontId);
            holder.titleText.setTypeface(typeface);
            holder.subtitleText.setTypeface(typeface);
            // The title is 85 dp wide and wraps its content in height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85.0f, this.context.getResources().getDisplayMetrics()), LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.titleText.setLayoutParams(params);
        } else {
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            holder.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            int fontId = IdConstants.smallFont;
            Typeface typeface = ResourcesCompat.getFont(context.getApplicationContext(), fontId);
            holder.titleText.setTypeface(typeface);
            holder.subtitleText.setTypeface(typeface);
            // The small style narrows the title to 70 dp, again wrapping its content in height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70.0f, this.context.getResources().getDisplayMetrics()), LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.titleText.setLayoutParams(params);
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows use the same winner layout, and viewType is not read.
        return new TitleSubtitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.layoutWinnerRow, parent, false));
    }
}
