/*
 * Drives a TicketBadgeView. bindActivity shows the badge and installs a long-press handler. A long
 * press removes the click listener and scales the badge to 1.08 and back over 300 ms each. After
 * that it vibrates, shows a ConfirmDialogFragment and puts the click listener back. The dialog's
 * listener hides the badge and stores the hide time in SettingStore. button must be set before
 * bindActivity, which otherwise does nothing.
 */
package app.reward.quiz;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zensatia.rewardevent.control.setting.SettingStore;

public final class ScaleButtonController {

    public TicketBadgeView button = null;

    public AppCompatActivity activity = null;
    public ButtonClickListener clickListener = null;

    public QuizListDialog quizFragment = null;

    private void hideAndRecordTime() {
        TicketBadgeView button = this.button;
        if (button != null) {
            // INVISIBLE: the badge keeps its layout space.
            button.setVisibility(View.INVISIBLE);
        }
        Context context = this.context;
        if (context == null) {
            return;
        }
        // Stores the current epoch time in milliseconds, so a later reader can measure how long
        // the badge has been hidden.
        SettingStore.setButtonHideTime(context, System.currentTimeMillis());
    }

    private void showHideConfirmDialog(AppCompatActivity activity) {
        Context context = this.context;
        // A null context returns before the click listener is restored, so the badge then stays
        // without one.
        if (context == null) {
            return;
        }
        UiUtils.vibrate(context);
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.listener = () -> hideAndRecordTime();
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, ConfirmDialogFragment.class.getName())
                .commitAllowingStateLoss();
        button.setOnClickListener(clickListener);
    }

    private boolean onButtonLongPress(AppCompatActivity activity, View view) {
        button.setOnClickListener(null);
        // If button is null, animateScaleUp returns early and this callback never runs.
        animateScaleUp(() -> showHideConfirmDialog(activity));
        return true;
    }

    private void animateScaleDown(DoneCallback callback) {
        button.animate()
                .scaleX(1.0F)
                .scaleY(1.0F)
                .setDuration(300L)
                .setListener(new AnimationEndListener(callback))
                .start();
    }

    public final void animateScaleUp(DoneCallback callback) {
        TicketBadgeView button = this.button;
        if (button == null) {
            return;
        }
        // setListener(null) clears a listener left on this view's animator by an earlier
        // scale-down, so that older callback does not fire for this animation.
        button.animate()
                .scaleX(1.08F)
                .scaleY(1.08F)
                .setDuration(300L)
                .setListener(null)
                .start();
        // The 300 ms delay matches the scale-up duration, so the scale-down starts as the scale-up
        // ends and carries the callback to its end listener.
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> animateScaleDown(callback), 300L);
    }

    public Context context = null;

    public ScaleButtonController(Context context, SdkState state) {
        this.context = context;
        // One click listener is built here and reused each time a long press restores it.
        this.clickListener = new ButtonClickListener(this, context);
    }

    public final void bindActivity(AppCompatActivity activity) {
        TicketBadgeView button = this.button;
        if (button == null) {
            return;
        }
        this.activity = activity;
        button.setVisibility(View.VISIBLE);
        this.button.setOnLongClickListener(view -> onButtonLongPress(activity, view));
    }
}
