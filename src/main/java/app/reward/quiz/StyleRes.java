package app.reward.quiz;

/** Styles of the SDK. */
public final class StyleRes {
    public static final int dialogTheme = R.style.RewardDialog;

    private StyleRes() {
    }
}
