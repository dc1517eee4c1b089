/*
 * Once the content view is first laid out, forces the owner dialog's Material bottom sheet into
 * the expanded state and gives the sheet container a transparent background.
 */
package app.reward.quiz;

import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ConfirmSheetExpander implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ConfirmDialogFragment dialogOwner;
    public final View contentView;

    public ConfirmSheetExpander(ConfirmDialogFragment owner, View view) {
        dialogOwner = owner;
        contentView = view;
    }

    @Override
    public final void onGlobalLayout() {
        // Unregistering first makes this a one-shot action; later layout passes, such as a
        // keyboard resize, leave the sheet state alone.
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        BottomSheetDialog dialog = (BottomSheetDialog) dialogOwner.getDialog();
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);
    }
}
