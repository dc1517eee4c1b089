/*
 * Closes the owner's progress dialog only if it exists and is showing, so running it at any time
 * doesn't fail.
 */
package app.reward.quiz;

/** Hides the entry form's progress dialog. */
public final class DismissRunnable implements Runnable {
    public final QuizEntryDialog owner;

    public DismissRunnable(QuizEntryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
    }
}
