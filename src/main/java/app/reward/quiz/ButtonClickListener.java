/*
 * Opens the quiz list from a badge tap. After checking that the controller's activity is alive, it
 * refreshes SDK state and keeps a new QuizListDialog on the controller. It then adds that dialog
 * and logs the open event.
 */
package app.reward.quiz;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

/** A tap on the ticket badge opens the gift box, as EventControl.showMain does. */
public final class ButtonClickListener extends DebouncedClickListener {
    public final ScaleButtonController controller;
    public final Context context;

    public ButtonClickListener(ScaleButtonController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public void onDebouncedClick() {
        AppCompatActivity activity = controller.activity;
        // A null, finishing or destroyed activity can't host the dialog, so the tap is dropped.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        SdkState.refreshState();
        controller.quizFragment = new QuizListDialog();
        // commitAllowingStateLoss lets the add go through after the activity saved its state,
        // where commit would throw.
        activity.getSupportFragmentManager().beginTransaction()
                .add(controller.quizFragment, QuizListDialog.class.getName())
                .commitAllowingStateLoss();
        GiftAnalytics.logEvent(context, "gift_boxopen");
    }
}
