/*
 * Reads the dialog's animations, views and handler only at click time, so all of them must be set
 * by then. It reverses what WinnerResultCallback shows; the isRunning checks stop only running
 * animations, and removing the runnable keeps an already queued hide from firing later.
 */
package app.reward.quiz;

import android.view.View;

/**
 * Stops both result animations, hides the result, empty and action views, and cancels the dialog's
 * pending hideAnimationsRunnable.
 */
public final class StopAnimationClickListener implements View.OnClickListener {
    public final QuizDetailDialog holder;

    public StopAnimationClickListener(QuizDetailDialog quizDetailDialog) {
        this.holder = quizDetailDialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.holder.spinnerAnim.isRunning()) {
            this.holder.spinnerAnim.stop();
        }
        if (this.holder.loadingAnim.isRunning()) {
            this.holder.loadingAnim.stop();
        }
        this.holder.emptyLayout.setVisibility(View.GONE);
        this.holder.resultLayout.setVisibility(View.GONE);
        this.holder.actionButton.setVisibility(View.GONE);
        this.holder.handler.removeCallbacks(this.holder.hideAnimationsRunnable);
    }
}
