/*
 * On a debounced click, hides the entry dialog's terms-done text and shows its enter-prompt row
 * instead.
 */
package app.reward.quiz;

import android.view.View;

public final class TermsDoneClickListener extends DebouncedClickListener {
    public final QuizEntryDialog owner;

    public TermsDoneClickListener(QuizEntryDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDebouncedClick() {
        owner.termsDoneText.setVisibility(View.GONE);
        owner.enterPromptRow.setVisibility(View.VISIBLE);
    }
}
