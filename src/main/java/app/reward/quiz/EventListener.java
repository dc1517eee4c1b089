package app.reward.quiz;

/** Listener of SettingStore changes, e.g. ("EVENT_TICKET", "5") when the ticket count changes. */
public interface EventListener {
    void onEvent(String event, String param);
}
