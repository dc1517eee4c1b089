package app.reward.quiz;

/** Messages of the SDK. */
public final class MessageResIds {
    public static final int RES_QUIZ_ZERO_LIST = R.string.reward_quiz_zero_list;

    private MessageResIds() {
    }
}
