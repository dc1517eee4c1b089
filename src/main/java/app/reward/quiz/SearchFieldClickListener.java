/*
 * Every click makes the given hint view visible; this listener never hides it again.
 */
package app.reward.quiz;

import android.view.View;

public final class SearchFieldClickListener implements View.OnClickListener {
    public final View hint;

    public SearchFieldClickListener(View hint) {
        this.hint = hint;
    }

    @Override
    public void onClick(View v) {
        hint.setVisibility(View.VISIBLE);
    }
}
