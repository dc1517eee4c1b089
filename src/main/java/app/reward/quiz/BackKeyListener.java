/*
 * Consumes the Back key on a QuizEntryDialog while its drawInProgress flag is set; other keys, and
 * Back when the flag is clear, get default handling.
 */
package app.reward.quiz;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final QuizEntryDialog dialogFragment;

    public BackKeyListener(QuizEntryDialog quizEntryDialog) {
        this.dialogFragment = quizEntryDialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && dialogFragment.drawInProgress;
    }
}
