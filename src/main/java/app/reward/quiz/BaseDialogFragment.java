package app.reward.quiz;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** The SDK's dialogs are bottom sheets (the expanders cast getDialog() to BottomSheetDialog). */
public class BaseDialogFragment extends BottomSheetDialogFragment {
}
