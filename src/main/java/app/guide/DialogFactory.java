/*
 * Keeps one shared factory, created on first use; showDialog turns resource ids into an
 * AlertDialog, shows it at once and returns it so the caller can dismiss it later.
 */
package app.guide;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

/**
 * Builds and shows simple dialogs around a layout. A text id of -1 leaves that part out.
 */
public class DialogFactory {
    private static DialogFactory instance;

    /**
     * Synchronized so two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized DialogFactory getInstance() {
        if (instance == null) {
            instance = new DialogFactory();
        }
        return instance;
    }

    /**
     * Shows layoutId under titleId with up to three buttons (positive, neutral, negative), all
     * reporting to listener.
     */
    public AlertDialog showDialog(Context context, int layoutId, int titleId, int positiveTextId,
                                  int neutralTextId, int negativeTextId, boolean cancelable,
                                  DialogInterface.OnClickListener listener,
                                  DialogInterface.OnDismissListener dismissListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (layoutId != -1) {
            // Inflated with no parent, so the layout root's own layout parameters are not applied.
            builder.setView(LayoutInflater.from(context).inflate(layoutId, null));
        }
        if (titleId != -1) {
            builder.setTitle(titleId);
        }
        if (positiveTextId != -1) {
            // All three buttons share one listener, which tells them apart by its which argument,
            // such as DialogInterface.BUTTON_POSITIVE.
            builder.setPositiveButton(positiveTextId, listener);
        }
        if (neutralTextId != -1) {
            builder.setNeutralButton(neutralTextId, listener);
        }
        if (negativeTextId != -1) {
            builder.setNegativeButton(negativeTextId, listener);
        }
        builder.setCancelable(cancelable);
        // Runs however the dialog closes, whether by a button or, when cancelable, by cancelling.
        builder.setOnDismissListener(dismissListener);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
