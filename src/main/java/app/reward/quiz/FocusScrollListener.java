/*
 * Handles focus changes of a field inside a NestedScrollView. On gain it posts a scroll task,
 * shows the hint view and grows a spacer by the expandable layout's height; on loss it hides the
 * expandable layout and shrinks the spacer by that layout's height as read at that moment. The
 * spacer height accumulates, so gains and losses must alternate for it to return to its start.
 */
package app.reward.quiz;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

public final class FocusScrollListener implements View.OnFocusChangeListener {
    public final NestedScrollView scrollView;
    public final ViewGroup containerGroup;
    public final View hintView;
    public final ConstraintLayout expandableLayout;
    public final View spacerView;

    public FocusScrollListener(NestedScrollView scrollView, ViewGroup containerGroup, View hintView, ConstraintLayout expandableLayout, View spacerView) {
        this.scrollView = scrollView;
        this.containerGroup = containerGroup;
        this.hintView = hintView;
        this.expandableLayout = expandableLayout;
        this.spacerView = spacerView;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Posted to the scroll view's queue so it runs after this callback rather than inside
            // the focus change.
            scrollView.post(new ScrollToBottomTask(this));
            hintView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams containerLayoutParams = expandableLayout.getLayoutParams();
            ViewGroup.LayoutParams spacerLayoutParams = spacerView.getLayoutParams();
            // Adds the expandable layout's height to the spacer's: 120 + 300 gives 420. Focus
            // loss takes it off again.
            spacerLayoutParams.height += containerLayoutParams.height;
            // Reassigning the params requests a new layout; editing the height field alone would
            // not.
            spacerView.setLayoutParams(spacerLayoutParams);
        } else {
            // On focus loss the expandable layout is hidden and the spacer shrinks back; hintView
            // stays as it is.
            expandableLayout.setVisibility(View.GONE);
            ViewGroup.LayoutParams spacerLayoutParams = spacerView.getLayoutParams();
            spacerLayoutParams.height -= expandableLayout.getLayoutParams().height;
            spacerView.setLayoutParams(spacerLayoutParams);
        }
    }
}
