/*
 * Handles the quiz detail loaded for a tapped history row. If the owning dialog still has its
 * activity and history adapter, a quiz whose progress is FINISH is saved as finished and shown in
 * a QuizDetailDialog. The history list is then refreshed whether or not the quiz was finished.
 */
package app.reward.quiz;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.rewardevent.control.model.QuizDetailResponse;
import com.zensatia.rewardevent.control.setting.SettingStore;

/**
 * Handles a tap on a history row: a finished quiz opens its result dialog.
 */
public final class HistoryClickCallback implements ResultCallback {
    public final QuizListDialog quizFragment;

    public HistoryClickCallback(QuizListDialog quizListDialog) {
        this.quizFragment = quizListDialog;
    }

    @Override
    public final void onResult(Object data, ResultCode resultCode) {
        QuizDetailResponse quizDetail = (QuizDetailResponse) data;
        // Checked before any use, so a result that arrives after the dialog lost its activity or
        // adapter does nothing.
        if (this.quizFragment.activity == null || this.quizFragment.historyAdapter == null) {
            return;
        }
        // TextUtils.equals returns false for a null progress, so such a quiz is treated as not
        // finished.
        if (TextUtils.equals(quizDetail.quizDetail.progress, QuizStatus.FINISH.getString())) {
            SettingStore.saveFinishedQuiz(this.quizFragment.activity, quizDetail.quizDetail._id);

            QuizListDialog fragment = this.quizFragment;
            QuizDetailDialog detailDialog = new QuizDetailDialog(fragment.activity, new QuizDetailResponse[]{quizDetail});
            // commitAllowingStateLoss does not throw if state was already saved, but the dialog
            // may not be restored afterwards.
            fragment.requireActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(detailDialog, QuizDetailDialog.class.getName())
                    .commitAllowingStateLoss();
        }
        RecyclerView.Adapter adapter = this.quizFragment.historyAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
