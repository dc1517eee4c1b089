/*
 * Expands the quiz list bottom sheet once its content has laid out. It removes itself, finds the
 * Material sheet frame in the owner's dialog, sets it expanded and clears its background.
 */
package app.reward.quiz;

import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Expands the gift box sheet on its first layout. */
public final class DialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final QuizListDialog owner;
    public final View root;

    public DialogLayoutListener(QuizListDialog owner, View root) {
        this.owner = owner;
        this.root = root;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the layout pass caused by expanding doesn't run this again.
        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Throws unless the owner's dialog is a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) owner.getDialog();
        FrameLayout sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        // Transparent, so only the root layout's own background shows.
        sheet.setBackgroundColor(Color.TRANSPARENT);
    }
}
