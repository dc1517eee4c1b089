/*
 * Writes each new ticket count into the entry form's ticket text; events other than EVENT_TICKET
 * are ignored.
 */
package app.reward.quiz;

import android.os.Handler;
import android.os.Looper;

/** Keeps the ticket count of the entry form up to date. */
public final class EntryTicketCountListener implements EventListener {
    public final QuizEntryDialog owner;

    public EntryTicketCountListener(QuizEntryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(String event, String param) {
        if ("EVENT_TICKET".equals(event)) {
            // Posted to the main looper so the view is updated there whatever thread delivered the
            // event; the null check skips a form without its text view.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (owner.ticketCountText != null) {
                    owner.ticketCountText.setText(param);
                }
            });
        }
    }
}
