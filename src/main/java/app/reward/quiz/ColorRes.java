/*
 * Groups the SDK's colour resource IDs as named constants: row states (open, waiting, finished,
 * closed), submit button looks and ticket states. Callers such as QuizHistoryAdapter pick colours
 * by these names.
 */
package app.reward.quiz;

/** Colours of the SDK. */
public final class ColorRes {
    /**
     * Closed colours mark a finished quiz whose result date is more than three days past; waiting
     * rows also take closedDate for their dates.
     */
    public static final int closedBackground = R.color.reward_closed_background;
    public static final int closedDate = R.color.reward_closed_date;
    public static final int closedStatus = R.color.reward_closed_status;
    public static final int closedTitle = R.color.reward_closed_title;
    public static final int colorPrimary = R.color.reward_color_primary;
    public static final int colorWinnerFirst = R.color.reward_color_winner_first;
    public static final int colorWinnerOther = R.color.reward_color_winner_other;
    /**
     * Finished colours apply while the result date is at most three days past.
     */
    public static final int finishedBackground = R.color.reward_finished_background;
    public static final int finishedDate = R.color.reward_finished_date;
    public static final int finishedStatus = R.color.reward_finished_status;
    public static final int finishedTitle = R.color.reward_finished_title;
    public static final int lockDisabledText = R.color.reward_lock_disabled_text;
    /**
     * Open colours; waiting rows reuse openBackground.
     */
    public static final int openBackground = R.color.reward_open_background;
    public static final int openDate = R.color.reward_open_date;
    public static final int openStatus = R.color.reward_open_status;
    public static final int openTitle = R.color.reward_open_title;
    /**
     * Submit button colours for its disabled, enabled and locked looks.
     */
    public static final int submitDisabledBackground = R.color.reward_submit_disabled_background;
    public static final int submitDisabledText = R.color.reward_submit_disabled_text;
    public static final int submitEnabledBackground = R.color.reward_submit_enabled_background;
    public static final int submitEnabledText = R.color.reward_submit_enabled_text;
    public static final int submitLockedText = R.color.reward_submit_locked_text;
    /**
     * Ticket colours for locked and unlocked states.
     */
    public static final int ticketCountLocked = R.color.reward_ticket_count_locked;
    public static final int ticketLabelUnlocked = R.color.reward_ticket_label_unlocked;
    public static final int ticketLocked = R.color.reward_ticket_locked;
    public static final int ticketUnlocked = R.color.reward_ticket_unlocked;
    /**
     * Waiting rows use these for status and title text.
     */
    public static final int waitingStatus = R.color.reward_waiting_status;
    public static final int waitingTitle = R.color.reward_waiting_title;
    public static final int winnerPhone = R.color.reward_winner_phone;

    /**
     * Private constructor, so the class holds only constants.
     */
    private ColorRes() {
    }
}
