/*
 * Wraps QuizListDialog.scrollHistoryToTop as a Runnable for code that takes one.
 */
package app.reward.quiz;

public final class ScrollToTopTask implements Runnable {
    public final QuizListDialog owner;

    public ScrollToTopTask(QuizListDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.scrollHistoryToTop();
    }
}
