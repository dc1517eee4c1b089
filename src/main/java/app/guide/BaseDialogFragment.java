package app.guide;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialog fragments: keeps the close listener that subclasses report to when they
 * are dismissed, and the default way of closing.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Told once the dialog has closed; the argument is whatever the dialog hands back.
     */
    public interface DismissCallback {
        void onDismissed(Object result);
    }

    protected DismissCallback dismissCallback;

    public void setOnCloseListener(DismissCallback callback) {
        this.dismissCallback = callback;
    }

    /**
     * Closes this dialog; subclasses may close their host instead.
     */
    public void finishOrDismiss() {
        dismissAllowingStateLoss();
    }
}
