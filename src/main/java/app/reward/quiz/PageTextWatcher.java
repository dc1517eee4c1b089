/*
 * On each change to a result page's phone field, sets the adapter's enabled flag and the lookup
 * button's enabled state and opacity from the input length.
 */
package app.reward.quiz;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/** The lookup button of a result page works once an 11-digit phone is typed. */
public final class PageTextWatcher implements TextWatcher {
    public final QuizPagerAdapter adapter;
    public final EditText input;
    public final TextView button;
    public final View root;

    public PageTextWatcher(QuizPagerAdapter adapter, EditText input, TextView button, View root) {
        this.adapter = adapter;
        this.input = input;
        this.button = button;
        this.root = root;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field rather than s. Only the length is checked, not the characters, so 10 or
        // 12 characters disable the button.
        boolean valid = input.getText().toString().length() == 11;
        adapter.enabled = valid;
        button.setEnabled(valid);
        // Full opacity when usable and half when not, so the disabled button looks dimmed.
        button.setAlpha(valid ? 1.0f : 0.5f);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
