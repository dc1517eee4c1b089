/*
 * Names the SDK's drawable resource IDs for the ticket badge, dividers and history row thumbnails.
 */
package app.reward.quiz;

/** Drawables of the SDK. */
public final class DrawableRes {
    public static final int badgeEmpty = R.drawable.reward_badge_empty;
    public static final int badgeOneDigit = R.drawable.reward_badge_one_digit;
    public static final int badgeOverflow = R.drawable.reward_badge_overflow;
    public static final int badgeTwoDigits = R.drawable.reward_badge_two_digits;
    /**
     * divider and dividerDrawable point to the same resource as DrawableIds.listDivider.
     */
    public static final int divider = R.drawable.reward_divider;
    public static final int dividerDrawable = R.drawable.reward_divider;
    public static final int participatedIcon = R.drawable.reward_participated_icon;
    /**
     * QuizHistoryAdapter shows quizClosed for results over three days old and quizWaiting for
     * waiting quizzes. Other rows get quizEntered or quizNotEntered by the stored entered flag.
     */
    public static final int quizClosed = R.drawable.reward_quiz_closed;
    public static final int quizEntered = R.drawable.reward_quiz_entered;
    public static final int quizNotEntered = R.drawable.reward_quiz_not_entered;
    public static final int quizWaiting = R.drawable.reward_quiz_waiting;
    public static final int rewardIcon = R.drawable.reward_reward_icon;

    private DrawableRes() {
    }
}
