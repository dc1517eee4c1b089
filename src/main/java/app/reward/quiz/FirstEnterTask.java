package app.reward.quiz;

/** First visit: scrolls the gift box to the first quiz the tickets open (it shows the hint). */
public final class FirstEnterTask implements Runnable {
    public final QuizListDialog owner;

    public FirstEnterTask(QuizListDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.reviewList != null && owner.mainAdapter.enterPosition >= 0) {
            owner.reviewList.smoothScrollToPosition(owner.mainAdapter.enterPosition);
        }
    }
}
