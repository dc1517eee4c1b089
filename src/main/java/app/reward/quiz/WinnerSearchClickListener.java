package app.reward.quiz;

/**
 * 당첨자 모드로 전환 후 첫 페이지 다시 로드
 */
public final class WinnerSearchClickListener extends DebouncedClickListener {
    public final QuizListDialog owner;

    public WinnerSearchClickListener(QuizListDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDebouncedClick() {
        // With winnerTotalPages 1, index 0 + 1 is not below 1, so scrolling fetches nothing more
        // until that count changes.
        QuizListDialog dlg = owner;
        dlg.isWinnerMode = true;
        dlg.winnerTotalPages = 1;
        dlg.winnerPageIndex = 0;
        dlg.searchWinners(true);
    }
}
