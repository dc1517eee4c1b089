/*
 * Static holder of three consecutive integer ID constants and three font resource references;
 * being abstract, it cannot be instantiated directly.
 */
package app.reward.quiz;

/**
 * 뷰 ID 상수
 */
public abstract class IdConstants {
    public static final int idFirst = 2131296260;
    public static final int idSecond = 2131296261;
    public static final int idThird = 2131296262;

    // Fonts of the SDK.
    public static final int highlightFont = R.font.reward_highlight;
    public static final int largeFont = R.font.reward_large;
    public static final int smallFont = R.font.reward_small;
}
