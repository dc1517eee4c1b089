/*
 * Shows the quiz list search button only while the search field holds exactly 11 characters.
 */
package app.reward.quiz;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 검색창 11자리 입력 감시
 */
public final class PhoneLengthWatcher implements TextWatcher {
    public final QuizListDialog owner;

    public PhoneLengthWatcher(QuizListDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String phone = owner.searchInput.getText().toString();
        // At 11 characters the clear icon is hidden in favour of the search button. Any other
        // length only hides the search button and leaves the clear icon as it was.
        if (phone.length() == 11) {
            owner.searchButton.setVisibility(View.VISIBLE);
            owner.clearIcon.setVisibility(View.GONE);
        } else {
            owner.searchButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
