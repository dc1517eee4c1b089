package app.reward.quiz;

/** Styles of the SDK. */
public final class StyleIds {
    public static final int quizDialog = R.style.RewardDialog;

    private StyleIds() {
    }
}
