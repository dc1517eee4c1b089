/*
 * Shows a quiz result in a QuizDetailDialog. For a losing rank it starts loadingAnim, shows the
 * empty layout and puts phone in countdownText. Otherwise it starts spinnerAnim, shows the result
 * layout and fills titleText with a message built from a single-prize or multi-prize template,
 * chosen for the quiz on the pager's current page, with the phone and rank highlighted through
 * spans. StopAnimationClickListener undoes these view changes.
 */
package app.reward.quiz;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.zensatia.rewardevent.control.model.QuizDetailResponse;
import com.zensatia.rewardevent.control.model.QuizResultResponse;
import com.zensatia.rewardevent.util.CustomTypefaceSpan;

public final class WinnerResultCallback implements ResultCallback {
    public final QuizDetailDialog holder;

    public WinnerResultCallback(QuizDetailDialog quizDetailDialog) {
        this.holder = quizDetailDialog;
    }

    @Override
    public final void onResult(Object result, ResultCode resultCode) {
        // rank is unboxed below, so a null rank throws before any view changes.
        QuizResultResponse quizResultResponse = (QuizResultResponse) result;
        // A rank of -1 means the entry did not win
        if (quizResultResponse.rank.intValue() == -1) {
            this.holder.loadingAnim.start();
            this.holder.actionButton.setVisibility(View.VISIBLE);
            this.holder.emptyLayout.setVisibility(View.VISIBLE);
            this.holder.countdownText.setText(quizResultResponse.phone);
            return;
        }
        this.holder.spinnerAnim.start();
        this.holder.actionButton.setVisibility(View.VISIBLE);
        this.holder.resultLayout.setVisibility(View.VISIBLE);
        String phone = quizResultResponse.phone;
        // The displayed rank is one higher than the received value: rank 0 becomes "1", followed
        // by rankSuffix.
        String rank = (quizResultResponse.rank.intValue() + 1) + "";
        QuizDetailDialog quizDetailDialog = this.holder;
        QuizPagerAdapter pagerAdapter = quizDetailDialog.pagerAdapter;
        int currentItem = quizDetailDialog.pager.getCurrentItem();
        // The quiz of the page the pager shows.
        QuizDetailResponse quizDetailResponse = pagerAdapter.quizzes[currentItem];
        String rankSuffix = this.holder.context.getResources().getString(StringRes.rankSuffix);
        // The single template is used only when prizeList has exactly one entry; each __PHONE__
        // and __RANK__ occurrence is replaced, and "" + phone turns a null phone into "null".
        String message = (quizDetailResponse.quizDetail.prizeList.size() == 1
                ? this.holder.context.getResources().getString(StringRes.winMessageSingle)
                : this.holder.context.getResources().getString(StringRes.winMessageMultiple))
                .replace("__PHONE__", "" + phone).replace("__RANK__", rank + rankSuffix);
        SpannableString spannableString = new SpannableString(message);
        // Only the first occurrence is styled.
        int phoneStart = message.indexOf(phone);
        // Computed before the -1 check and only used when the phone is found.
        int phoneEnd = phone.length() + phoneStart;
        if (phoneStart != -1) {
            Typeface typeface = ResourcesCompat.getFont(this.holder.context.getApplicationContext(), IdConstants.highlightFont);
            spannableString.setSpan(new CustomTypefaceSpan(typeface), phoneStart, phoneEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(this.holder.context.getResources().getColor(ColorRes.winnerPhone)), phoneStart, phoneEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The rank is looked up with its suffix attached and gets only the font span, not the
        // colour span given to the phone.
        int rankStart = message.indexOf(rank + rankSuffix);
        int rankEnd = (rank + rankSuffix).length() + rankStart;
        if (rankStart != -1) {
            Typeface typeface = ResourcesCompat.getFont(this.holder.context.getApplicationContext(), IdConstants.highlightFont);
            spannableString.setSpan(new CustomTypefaceSpan(typeface), rankStart, rankEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        this.holder.titleText.setText(spannableString);
    }
}
