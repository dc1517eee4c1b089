package app.reward.quiz;

/** Drawables of the SDK. */
public final class DrawableIds {
    public static final int listDivider = R.drawable.reward_divider;

    private DrawableIds() {
    }
}
