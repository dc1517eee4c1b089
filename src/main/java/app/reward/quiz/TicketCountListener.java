/*
 * Shows the count carried in an EVENT_TICKET event's param on a TicketBadgeView.
 */
package app.reward.quiz;

public final class TicketCountListener implements EventListener {
    public final TicketBadgeView ticketCounter;

    public TicketCountListener(TicketBadgeView ticketBadgeView) {
        this.ticketCounter = ticketBadgeView;
    }

    @Override
    public final void onEvent(String event, String param) {
        if ("EVENT_TICKET".equals(event)) {
            // Integer.valueOf throws NumberFormatException on a null or non-numeric param, and the
            // update runs on the event's thread.
            ticketCounter.updateBadge(Integer.valueOf(param));
        }
    }
}
