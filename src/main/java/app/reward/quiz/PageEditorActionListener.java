/*
 * Handles the keyboard action on a result page's phone field. On the done action it hides the soft
 * keyboard through the adapter's application context and drops the field's focus; any other action
 * passes through.
 */
package app.reward.quiz;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/** "Done" on the phone field of a result page closes the keyboard. */
public final class PageEditorActionListener implements TextView.OnEditorActionListener {
    public final QuizPagerAdapter adapter;
    public final EditText input;

    public PageEditorActionListener(QuizPagerAdapter adapter, EditText input) {
        this.adapter = adapter;
        this.input = input;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            // Returning false leaves other actions to the default handling.
            return false;
        }
        InputMethodManager imm = (InputMethodManager) adapter.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        input.clearFocus();
        // True marks the done action as consumed.
        return true;
    }
}
