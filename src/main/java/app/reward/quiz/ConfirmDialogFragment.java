/*
 * Confirmation dialog with a close button and a confirm button: confirm notifies the optional
 * listener and then dismisses, while close only dismisses. Once the view exists, a global layout
 * listener hands it to ConfirmSheetExpander, and touches outside the dialog are set not to cancel
 * it.
 */
package app.reward.quiz;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class ConfirmDialogFragment extends BaseDialogFragment {
	public ViewGroup rootView;
	/**
	 * Stays null unless a caller assigns it; onConfirmClicked then skips the call, so confirming
	 * without a listener just dismisses.
	 */
	public DialogListener listener = null;

	public ConfirmDialogFragment() {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final View decorView = view;
		ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
		// ConfirmSheetExpander receives the laid-out view on a later global layout pass.
		viewTreeObserver.addOnGlobalLayoutListener(new ConfirmSheetExpander(this, decorView));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The look comes from dialogTheme. It is set in onCreate,
		// before the dialog exists.
		setStyle(STYLE_NORMAL, StyleRes.dialogTheme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = (ViewGroup)inflater.inflate(LayoutIds.layoutConfirmDialog, container, false);
		rootView.findViewById(ResourceIds.closeButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCloseClicked(v);
			}
		});
		rootView.findViewById(ResourceIds.confirmButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onConfirmClicked(v);
			}
		});
		return rootView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Touches outside the dialog no longer close it.
		getDialog().setCanceledOnTouchOutside(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the inflated layout so the fragment no longer references it after destruction.
		rootView = null;
	}

	private void onConfirmClicked(View view) {
		// The listener runs before the dismissal starts.
		if(listener != null) listener.onConfirm();
		// Unlike dismiss(), this does not throw when called after the activity has saved its
		// state.
		dismissAllowingStateLoss();
	}

	private void onCloseClicked(View view) {
		dismissAllowingStateLoss();
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		super.onDismiss(dialog);
	}
}
