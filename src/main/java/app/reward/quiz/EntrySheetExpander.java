/*
 * One-shot layout listener that, once the entry dialog's views are laid out, fully expands its
 * bottom sheet and clears the sheet's background.
 */
package app.reward.quiz;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * 첫 레이아웃 시 BottomSheet를 펼친 상태로 전환
 */
public final class EntrySheetExpander implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
    public final QuizEntryDialog owner;
    public final View root;

    public EntrySheetExpander(QuizEntryDialog owner, View root) {
        this.owner = owner;
        this.root = root;
    }

    @Override
    public final void onGlobalLayout() {
        // Unregistering first makes it run once; otherwise every later layout pass would force the
        // sheet open again.
        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Assumes the dialog is a BottomSheetDialog, whose Material design_bottom_sheet frame
        // holds the content.
        BottomSheetDialog dialog = (BottomSheetDialog) owner.getDialog();
        FrameLayout sheet = (FrameLayout) dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        sheet.setBackgroundColor(android.graphics.Color.TRANSPARENT);
    }
}
