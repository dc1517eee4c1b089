/*
 * One-shot layout listener for QuizDetailDialog: on the first global layout after registration it
 * unregisters itself, finds the bottom sheet container inside the host's BottomSheetDialog,
 * expands it fully and makes its background transparent.
 */
package app.reward.quiz;

import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DetailSheetExpander implements ViewTreeObserver.OnGlobalLayoutListener {
    public final QuizDetailDialog dialogHost;
    public final View rootView;

    public DetailSheetExpander(QuizDetailDialog dialogFragment, View v) {
        dialogHost = dialogFragment;
        rootView = v;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so that later layout passes do not expand the sheet again.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Assumes the host's dialog is a BottomSheetDialog; any other dialog fails this cast.
        BottomSheetDialog bottomSheet = (BottomSheetDialog) dialogHost.getDialog();
        FrameLayout bottomSheetInternal = (FrameLayout)bottomSheet.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior<View> mbehavior = BottomSheetBehavior.from(bottomSheetInternal);
        mbehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetInternal.setBackgroundColor(Color.TRANSPARENT);
    }
}
