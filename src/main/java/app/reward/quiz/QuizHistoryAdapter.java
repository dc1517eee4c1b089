/*
 * Shows quiz history rows, binding each QuizDetailResponse through bindQuiz into a
 * PrizeViewHolder. bindQuiz adds up to five prize thumbnails with Glide, then styles the card from
 * quiz.progress: OPEN, FINISH (split on whether the result date is over three days before
 * currentTime) or WAIT. Any other progress hides the card. A tap passes that row's
 * QuizDetailResponse to clickCallback.
 */
package app.reward.quiz;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zensatia.rewardevent.control.model.QuizDetailResponse;
import com.zensatia.rewardevent.control.model.QuizModel;
import com.zensatia.rewardevent.control.setting.SettingStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class QuizHistoryAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Gets the tapped row's QuizDetailResponse together with a null second argument.
     */
    public final ResultCallback clickCallback;
    public ArrayList quizList;
    /**
     * Unboxed in the constructor, so a null Long throws there; it stays fixed, so rows do not move
     * from finished to closed while this adapter exists.
     */
    public final long currentTime;

    public QuizHistoryAdapter(Context context, ArrayList quizList, Long currentTime, HistoryClickCallback clickCallback) {
        this.context = context;
        this.quizList = quizList;
        this.clickCallback = clickCallback;
        this.currentTime = currentTime.longValue();
    }

    @Override
    public final int getItemCount() {
        ArrayList quizList = this.quizList;
        return quizList != null ? quizList.size() : 0;
    }

    public final void bindQuiz(PrizeViewHolder prizeViewHolder, int position) {
        QuizModel quiz = ((QuizDetailResponse) this.quizList.get(position)).quizDetail;
        Long startDate = quiz.startDate;
        // The return values go unused, but unboxing throws NullPointerException if any of the
        // three dates is null, before any view is changed.
        startDate.longValue();
        Long endDate = quiz.endDate;
        endDate.longValue();
        Long resultDate = quiz.resultDate;
        resultDate.longValue();
        // The pattern ends in a space, so an OPEN subtitle reads like "3/05  ~ 3/12 ", with a
        // double space before the tilde.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M/dd ");
        String startText = simpleDateFormat.format(startDate);
        String endText = simpleDateFormat.format(endDate);
        String resultText = simpleDateFormat.format(resultDate);

        // Holders are recycled, so old thumbnails are cleared first; otherwise they would pile up
        // across binds.
        prizeViewHolder.indicatorLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(prizeViewHolder.itemView.getContext());
        int index = 0;
        // Show at most five prize images
        while (quiz.prizeList != null && index < quiz.prizeList.size() && index < 5) {
            // A failure on one prize, such as a null goods, is printed and that thumbnail is
            // skipped while the loop continues.
            try {
                String imageUrl = quiz.prizeList.get(index).goods.goodsImg;
                if (imageUrl != null && !imageUrl.isEmpty()) {
                    ViewGroup thumbView = (ViewGroup) inflater.inflate(LayoutIds.itemPrizeThumb, null);
                    RoundedImageView thumbImage = thumbView.findViewById(ResourceIds.prizeImage);
                    // Loading through the application context ties the Glide request to the
                    // application lifecycle, not to the hosting screen.
                    Glide.with(prizeViewHolder.itemView.getContext().getApplicationContext()).load(imageUrl).into(thumbImage);
                    prizeViewHolder.indicatorLayout.addView(thumbView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            index++;
        }
        // Reset to VISIBLE on every bind because the final else branch may have hidden this
        // recycled card.
        prizeViewHolder.itemLayout.setVisibility(View.VISIBLE);
        if (TextUtils.equals(quiz.progress, QuizStatus.OPEN.getString())) {
            // The icon depends on whether SettingStore records this quiz id as entered.
            prizeViewHolder.thumbnailView.setImageResource(SettingStore.isQuizEntered(this.context.getApplicationContext(), quiz._id) ? DrawableRes.quizEntered : DrawableRes.quizNotEntered);
            ((GradientDrawable) prizeViewHolder.itemLayout.getBackground()).setColor(this.context.getResources().getColor(ColorRes.openBackground));
            prizeViewHolder.captionView.setText(this.context.getResources().getString(StringRes.statusOpen));
            prizeViewHolder.captionView.setTextColor(this.context.getResources().getColor(ColorRes.openStatus));
            prizeViewHolder.subtitleView.setText(startText + " ~ " + endText);
            prizeViewHolder.subtitleView.setTextColor(this.context.getResources().getColor(ColorRes.openDate));
            prizeViewHolder.labelView.setText(this.context.getResources().getString(StringRes.labelPeriod));
            prizeViewHolder.labelView.setTextColor(this.context.getResources().getColor(ColorRes.openDate));
            prizeViewHolder.bannerView.setText(quiz.title);
            prizeViewHolder.bannerView.setTextColor(this.context.getResources().getColor(ColorRes.openTitle));
        } else if (TextUtils.equals(quiz.progress, QuizStatus.FINISH.getString())) {
            long elapsed = this.currentTime - quiz.resultDate;
            // Results older than three days are shown as closed
            if (elapsed > 259200000) {
                prizeViewHolder.thumbnailView.setImageResource(DrawableRes.quizClosed);
                ((GradientDrawable) prizeViewHolder.itemLayout.getBackground()).setColor(this.context.getResources().getColor(ColorRes.closedBackground));
                prizeViewHolder.captionView.setText(this.context.getResources().getString(StringRes.statusClosed));
                prizeViewHolder.captionView.setTextColor(this.context.getResources().getColor(ColorRes.closedStatus));
                prizeViewHolder.subtitleView.setText(resultText);
                prizeViewHolder.subtitleView.setTextColor(this.context.getResources().getColor(ColorRes.closedDate));
                prizeViewHolder.labelView.setText(this.context.getResources().getString(StringRes.labelResultDate));
                prizeViewHolder.labelView.setTextColor(this.context.getResources().getColor(ColorRes.closedDate));
                prizeViewHolder.bannerView.setText(quiz.title);
                prizeViewHolder.bannerView.setTextColor(this.context.getResources().getColor(ColorRes.closedTitle));
            } else {
                prizeViewHolder.thumbnailView.setImageResource(SettingStore.isQuizEntered(this.context.getApplicationContext(), quiz._id) ? DrawableRes.quizEntered : DrawableRes.quizNotEntered);
                ((GradientDrawable) prizeViewHolder.itemLayout.getBackground()).setColor(this.context.getResources().getColor(ColorRes.finishedBackground));
                prizeViewHolder.captionView.setText(this.context.getResources().getString(StringRes.statusFinished));
                prizeViewHolder.captionView.setTextColor(this.context.getResources().getColor(ColorRes.finishedStatus));
                prizeViewHolder.subtitleView.setText(resultText);
                prizeViewHolder.subtitleView.setTextColor(this.context.getResources().getColor(ColorRes.finishedDate));
                prizeViewHolder.labelView.setText(this.context.getResources().getString(StringRes.labelResultDate));
                prizeViewHolder.labelView.setTextColor(this.context.getResources().getColor(ColorRes.finishedDate));
                prizeViewHolder.bannerView.setText(quiz.title);
                prizeViewHolder.bannerView.setTextColor(this.context.getResources().getColor(ColorRes.finishedTitle));
            }
        } else if (TextUtils.equals(quiz.progress, QuizStatus.WAIT.getString())) {
            // WAIT reuses the open background and the closed date colours, with its own status and
            // title colours.
            prizeViewHolder.thumbnailView.setImageResource(DrawableRes.quizWaiting);
            ((GradientDrawable) prizeViewHolder.itemLayout.getBackground()).setColor(this.context.getResources().getColor(ColorRes.openBackground));
            prizeViewHolder.captionView.setText(this.context.getResources().getString(StringRes.statusWaiting));
            prizeViewHolder.captionView.setTextColor(this.context.getResources().getColor(ColorRes.waitingStatus));
            prizeViewHolder.subtitleView.setText(resultText);
            prizeViewHolder.subtitleView.setTextColor(this.context.getResources().getColor(ColorRes.closedDate));
            prizeViewHolder.labelView.setText(this.context.getResources().getString(StringRes.labelResultDate));
            prizeViewHolder.labelView.setTextColor(this.context.getResources().getColor(ColorRes.closedDate));
            prizeViewHolder.bannerView.setText(quiz.title);
            prizeViewHolder.bannerView.setTextColor(this.context.getResources().getColor(ColorRes.waitingTitle));
        } else {
            prizeViewHolder.itemLayout.setVisibility(View.GONE);
        }
        // The listener is attached even to a hidden card and captures the position bound here.
        prizeViewHolder.itemLayout.setOnClickListener(view -> onItemClick(position, view));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindQuiz((PrizeViewHolder) viewHolder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only one view type exists, so viewType is ignored.
        return new PrizeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.itemQuizHistory, viewGroup, false));
    }

    private void onItemClick(int position, View view) {
        clickCallback.onResult((QuizDetailResponse) quizList.get(position), null);
    }
}
