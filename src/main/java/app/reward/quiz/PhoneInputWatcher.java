/*
 * Watches the entry dialog's phone field. The check icon shows only at exactly 11 characters, any
 * edit revokes an earlier agree-all consent, and the submit button is re-evaluated.
 */
package app.reward.quiz;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 휴대폰 번호 입력 감시자 (11자리 확인)
 */
public final class PhoneInputWatcher implements TextWatcher {
    public final QuizEntryDialog owner;

    public PhoneInputWatcher(QuizEntryDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.phoneCheckIcon.setVisibility(
                owner.phoneInput.getText().toString().length() == 11 ? View.VISIBLE : View.GONE
        );
        // Editing the number after agreeing unticks agree-all, terms and privacy together, then
        // syncAgreeAll keeps the dialog's derived state in step. With agree-all off, the boxes are
        // left as they are.
        if (owner.agreeAllBox.isChecked()) {
            owner.agreeAllBox.setChecked(false);
            owner.termsBox.setChecked(false);
            owner.privacyBox.setChecked(false);
            owner.syncAgreeAll();
        }
        QuizEntryDialog dlg = owner;
        dlg.updateSubmitButton(dlg.hostActivity);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
