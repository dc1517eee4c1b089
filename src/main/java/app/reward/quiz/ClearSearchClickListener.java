package app.reward.quiz;

public final class ClearSearchClickListener implements android.view.View.OnClickListener {
    public final QuizListDialog owner;

    public ClearSearchClickListener(QuizListDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(android.view.View v) {
        // Clears the search and shows the quiz history again.
        owner.resetToQuizList();
    }
}
