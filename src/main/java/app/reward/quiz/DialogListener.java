/*
 * Single-method callback that a dialog calls for its confirm action.
 */
package app.reward.quiz;

public interface DialogListener {
    void onConfirm();
}
