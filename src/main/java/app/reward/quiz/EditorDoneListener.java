/*
 * Handles the IME next action on the quiz list search field. It hides the soft keyboard, drops
 * focus and, when exactly 11 characters are entered, triggers the search button as if it were
 * tapped.
 */
package app.reward.quiz;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * 에디터 다음(IME_ACTION_NEXT) 동작 처리 (검색)
 */
public final class EditorDoneListener implements TextView.OnEditorActionListener {
    public final QuizListDialog owner;

    public EditorDoneListener(QuizListDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions return false so the default handling runs.
        if (actionId != EditorInfo.IME_ACTION_NEXT) {
            return false;
        }
        Context ctx = owner.getContext();
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(owner.searchInput.getWindowToken(), 0);
        owner.searchInput.clearFocus();
        // Any other length leaves the search untouched, but the action is still consumed by
        // returning true.
        if (owner.searchInput.getText().toString().length() == 11) {
            owner.searchButton.callOnClick();
        }
        return true;
    }
}
