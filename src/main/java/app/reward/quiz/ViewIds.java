/*
 * Each field copies the R.id value of the same name, so lookups of views in the SDK layouts go
 * through this one class. Renaming an id in a layout means renaming its R.id reference here as
 * well.
 */
package app.reward.quiz;

/** View ids of the SDK layouts. */
public final class ViewIds {
    public static final int adContainer = R.id.adContainer;
    public static final int adList = R.id.adList;
    public static final int answerList = R.id.answerList;
    public static final int bottomContainer = R.id.bottomContainer;
    public static final int couponIcon = R.id.couponIcon;
    public static final int couponLayout = R.id.couponLayout;
    public static final int descText = R.id.descText;
    public static final int drawCountText = R.id.drawCountText;
    public static final int endDateText = R.id.endDateText;
    public static final int headerLayout = R.id.headerLayout;
    public static final int iconImage = R.id.iconImage;
    public static final int inputContainer = R.id.inputContainer;
    public static final int inputSpacer = R.id.inputSpacer;
    public static final int itemTopRow = R.id.itemTopRow;
    public static final int labelText = R.id.labelText;
    public static final int nameText = R.id.nameText;
    public static final int pageContainer = R.id.pageContainer;
    public static final int prizeList = R.id.prizeList;
    public static final int prizeText = R.id.prizeText;
    public static final int resultContainer = R.id.resultContainer;
    public static final int resultDateText = R.id.resultDateText;
    public static final int resultScroll = R.id.resultScroll;
    public static final int resultText = R.id.resultText;
    public static final int rewardLayout = R.id.rewardLayout;
    public static final int searchButton = R.id.searchButton;
    public static final int searchHint = R.id.searchHint;
    public static final int searchInput = R.id.searchInput;
    public static final int thumbImage = R.id.thumbImage;
    public static final int ticketCountText = R.id.ticketCountText;
    public static final int ticketLayout = R.id.ticketLayout;
    public static final int ticketText = R.id.ticketText;
    public static final int titleText = R.id.titleText;
    public static final int topContainer = R.id.topContainer;
    public static final int waitText = R.id.waitText;

    /**
     * Private so that the class only holds constants and cannot be instantiated.
     */
    private ViewIds() {
    }
}
