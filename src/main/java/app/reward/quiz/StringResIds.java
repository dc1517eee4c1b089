/*
 * Holds int resource ids as static fields. Four numeric string ids are set in a static block and
 * named by their hex value, and four style ids are copied from R.style, where two pairs share one
 * style each.
 */
package app.reward.quiz;

// String resource IDs, named by their value
public abstract class StringResIds {
    public static final int ID_7F130112;
    public static final int ID_7F130113;
    public static final int ID_7F130114;
    public static final int ID_7F1304B1;

    static {
        ID_7F130112 = 2131951890;
        ID_7F130113 = 2131951891;
        ID_7F130114 = 2131951892;
        ID_7F1304B1 = 2131952817;
    }

    // Dialog styles of the SDK.
    public static final int dialogStyle = R.style.RewardDialog;
    public static final int quizDialogTheme = R.style.RewardDialog;
    public static final int progressDialogStyle = R.style.RewardProgressDialog;
    public static final int loadingDialogTheme = R.style.RewardProgressDialog;
}
