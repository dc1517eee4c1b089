package sheet;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Makes a view a sheet that can be dragged off the edge it sits on (bottom or top). While it is
 * dragged the callback hears how much of it is hidden, from 0 to 100 percent; let go past half way
 * it hides (GONE), otherwise it springs back. Made by SheetBuilder.
 */
public class SheetBehavior implements View.OnTouchListener {

    public enum SheetState {SHOWED, HIDDEN}

    /**
     * The callback may implement either listener, or both.
     */
    public interface SheetCallback {
        interface SlideListener {
            void onSlide(float percent);
        }

        interface VisibilityListener {
            void onVisibilityChanged(int visibility);
        }
    }

    private View view;
    private final int direction;
    private Object callback;
    private float downY;
    private float percent;

    SheetBehavior(View view, SheetState initialState, int gravity, Object callback) {
        this.view = view;
        this.direction = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? -1 : 1;
        this.callback = callback;
        view.setOnTouchListener(this);
        if (initialState == SheetState.HIDDEN) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void show() {
        if (view == null) {
            return;
        }
        moveTo(0);
        view.setVisibility(View.VISIBLE);
        notifyVisibility(View.VISIBLE);
    }

    public void hide() {
        if (view == null) {
            return;
        }
        moveTo(100);
        view.setVisibility(View.GONE);
        notifyVisibility(View.GONE);
    }

    /**
     * Detaches from the view: no more drags or callbacks.
     */
    public void release() {
        if (view != null) {
            view.setOnTouchListener(null);
        }
        view = null;
        callback = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                int height = v.getHeight();
                float offset = Math.max(0, (event.getRawY() - downY) * direction);
                moveTo(height > 0 ? Math.min(100f, offset * 100f / height) : 0);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (percent >= 50) {
                    hide();
                } else {
                    moveTo(0);
                }
                return true;
        }
        return false;
    }

    private void moveTo(float newPercent) {
        percent = newPercent;
        view.setTranslationY(direction * view.getHeight() * percent / 100f);
        if (callback instanceof SheetCallback.SlideListener) {
            ((SheetCallback.SlideListener) callback).onSlide(percent);
        }
    }

    private void notifyVisibility(int visibility) {
        if (callback instanceof SheetCallback.VisibilityListener) {
            ((SheetCallback.VisibilityListener) callback).onVisibilityChanged(visibility);
        }
    }
}
