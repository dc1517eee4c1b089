/*
 * On an EVENT_TICKET event, posts to the main thread to show the stored ticket count in the list
 * dialog's pointsText and rebind mainAdapter. The event's param is ignored and the count is read
 * from SettingStore.
 */
package app.reward.quiz;

import android.os.Handler;
import android.os.Looper;

import com.zensatia.rewardevent.control.setting.SettingStore;

public final class TicketBadgeListener implements EventListener {
    public final QuizListDialog quizFragment;

    public TicketBadgeListener(QuizListDialog quizListDialog) {
        this.quizFragment = quizListDialog;
    }

    private void refreshTicketText() {
        QuizListDialog q = this.quizFragment;
        if (q.activity != null) {
            q.pointsText.setText(SettingStore.getTicketCount(q.activity) + "");
            q.mainAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onEvent(String event, String param) {
        if ("EVENT_TICKET".equals(event)) {
            // Posting to the main looper keeps the view updates on the UI thread, whichever thread
            // raises the event.
            new Handler(Looper.getMainLooper()).post(() -> refreshTicketText());
        }
    }
}
