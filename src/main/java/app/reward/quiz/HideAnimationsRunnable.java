/*
 * Stops the host dialog's loading and spinner animations if they are running, then hides its
 * action button, empty layout and result layout.
 */
package app.reward.quiz;

import android.view.View;

public final class HideAnimationsRunnable implements Runnable {
    public final QuizDetailDialog host;
    public HideAnimationsRunnable(QuizDetailDialog dialog) {
        this.host = dialog;
    }

    @Override
    public void run() {
        try {
            if(this.host.loadingAnim.isRunning())
                this.host.loadingAnim.stop();
            if(this.host.spinnerAnim.isRunning())
                this.host.spinnerAnim.stop();
            this.host.actionButton.setVisibility(View.GONE);
            this.host.emptyLayout.setVisibility(View.GONE);
            this.host.resultLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
