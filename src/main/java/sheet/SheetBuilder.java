package sheet;

import android.view.Gravity;
import android.view.View;

/**
 * Sets up a SheetBehavior on a view: its first state, the edge it sits on and its callback.
 */
public class SheetBuilder {
    private final View view;
    private SheetBehavior.SheetState initialState = SheetBehavior.SheetState.SHOWED;
    private int gravity = Gravity.BOTTOM;
    private Object callback;

    public SheetBuilder(View view) {
        this.view = view;
    }

    public SheetBuilder setInitialState(SheetBehavior.SheetState state) {
        this.initialState = state;
        return this;
    }

    public SheetBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * A SheetCallback.SlideListener and/or SheetCallback.VisibilityListener.
     */
    public SheetBuilder setCallback(Object callback) {
        this.callback = callback;
        return this;
    }

    public SheetBehavior build() {
        return new SheetBehavior(view, initialState, gravity, callback);
    }
}
