/*
 * Names the SDK's layout resource IDs so adapters and dialogs inflate rows, dialogs and pages by
 * constant.
 */
package app.reward.quiz;

/** Layouts of the SDK. */
public final class LayoutIds {
    /**
     * AdListAdapter inflates this for every ad row, whatever the view type.
     */
    public static final int AD_ITEM = R.layout.reward_ad_item;
    public static final int itemAdList = R.layout.reward_item_ad_list;
    public static final int itemDefault = R.layout.reward_item_default;
    public static final int itemEmpty = R.layout.reward_item_empty;
    public static final int itemEventTitle = R.layout.reward_item_event_title;
    public static final int itemPrizeThumb = R.layout.reward_item_prize_thumb;
    public static final int itemQuiz = R.layout.reward_item_quiz;
    /**
     * QuizHistoryAdapter inflates itemQuizHistory for every history row, and itemPrizeThumb for
     * each prize image, up to five per row.
     */
    public static final int itemQuizHistory = R.layout.reward_item_quiz_history;
    public static final int itemReview = R.layout.reward_item_review;
    public static final int itemSummary = R.layout.reward_item_summary;
    public static final int layoutConfirmDialog = R.layout.reward_confirm_dialog;
    public static final int layoutPrizeGoods = R.layout.reward_prize_goods;
    public static final int layoutPrizeRow = R.layout.reward_prize_row;
    public static final int layoutQuizItem = R.layout.reward_quiz_item;
    public static final int layoutWinnerRow = R.layout.reward_winner_row;
    /**
     * Layouts of the quiz detail, entry and list dialogs.
     */
    public static final int quizDetailDialog = R.layout.reward_quiz_detail_dialog;
    public static final int quizEntryDialog = R.layout.reward_quiz_entry_dialog;
    public static final int quizListLayout = R.layout.reward_quiz_list;
    public static final int quizResultPage = R.layout.reward_quiz_result_page;
    public static final int ticketBadgeView = R.layout.reward_ticket_badge;

    /**
     * Private constructor, so the class holds only constants.
     */
    private LayoutIds() {
    }
}
