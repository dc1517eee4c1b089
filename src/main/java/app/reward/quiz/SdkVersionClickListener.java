package app.reward.quiz;

import android.widget.Toast;

/**
 * SDK 버전 10회 클릭 시 토스트 표시
 */
public final class SdkVersionClickListener implements android.view.View.OnClickListener {
    public final QuizListDialog owner;

    public SdkVersionClickListener(QuizListDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(android.view.View v) {
        QuizListDialog dlg = owner;
        // The counter lives in the dialog's scrollOffset field. Clicks 10, 20 and 30 each show the
        // toast and reset it.
        dlg.scrollOffset++;
        if (dlg.scrollOffset % 10 == 0) {
            dlg.scrollOffset = 0;
            Toast.makeText(dlg.activity, "SDK VERSION : 1.0.32", 0).show();
        }
    }
}
