/*
 * Watches the nickname field. Its check icon shows once the field holds two or more characters,
 * and every change asks the entry dialog to re-evaluate its submit button.
 */
package app.reward.quiz;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 닉네임 최소 2자 검증 감시자
 */
public final class MinLengthWatcher implements TextWatcher {
    public final QuizEntryDialog owner;

    public MinLengthWatcher(QuizEntryDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.nicknameCheckIcon.setVisibility(
                owner.nicknameInput.getText().toString().length() >= 2 ? View.VISIBLE : View.GONE
        );
        QuizEntryDialog dlg = owner;
        // Runs on every edit, so the button follows the text both as it shortens and as it grows.
        dlg.updateSubmitButton(dlg.hostActivity);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
