/*
 * Gives the SDK's string resource ids readable names, so the quiz screens refer to R.string
 * entries through these constants instead of directly.
 */
package app.reward.quiz;

/** Texts of the SDK. */
public final class StringRes {
    public static final int drawCountFormat = R.string.reward_draw_count_format;
    public static final int drawFailed = R.string.reward_draw_failed;
    public static final int invalidPhone = R.string.reward_invalid_phone;
    public static final int labelPeriod = R.string.reward_label_period;
    public static final int labelResultDate = R.string.reward_label_result_date;
    public static final int limitSuffix = R.string.reward_limit_suffix;
    public static final int limitUnit = R.string.reward_limit_unit;
    public static final int nicknameTooShort = R.string.reward_nickname_too_short;
    /**
     * WinnerPageCallback shows this when the history list is still empty after a winner search
     * page is added.
     */
    public static final int noWinnerResult = R.string.reward_no_winner_result;
    public static final int quizLocked = R.string.reward_quiz_locked;
    public static final int quizTitleFormat = R.string.reward_quiz_title_format;
    public static final int quizUnlocked = R.string.reward_quiz_unlocked;
    /**
     * Appended to the one-based rank in the win message. The rank and this suffix together are the
     * text that WinnerResultCallback finds and sets in the highlight font.
     */
    public static final int rankSuffix = R.string.reward_rank_suffix;
    public static final int rankUnit = R.string.reward_rank_unit;
    public static final int searchHint = R.string.reward_search_hint;
    public static final int searchHintFocused = R.string.reward_search_hint_focused;
    public static final int statusClosed = R.string.reward_status_closed;
    public static final int statusFinished = R.string.reward_status_finished;
    public static final int statusOpen = R.string.reward_status_open;
    public static final int statusWaiting = R.string.reward_status_waiting;
    public static final int termsNotAgreed = R.string.reward_terms_not_agreed;
    public static final int timeAgoPrimary = R.string.reward_time_ago_primary;
    public static final int timeAgoSecondary = R.string.reward_time_ago_secondary;
    /**
     * Used when the quiz has more than one prize. The __PHONE__ and __RANK__ placeholders are
     * replaced with plain String.replace, so every occurrence of each is filled.
     */
    public static final int winMessageMultiple = R.string.reward_win_message_multiple;
    /**
     * Used when the quiz's prize list has exactly one entry, with the same placeholders as the
     * multiple-prize text.
     */
    public static final int winMessageSingle = R.string.reward_win_message_single;

    /**
     * Private so that the class serves only as a holder of constants and is never instantiated.
     */
    private StringRes() {
    }
}
