/*
 * An AppCompatEditText that reports to one optional listener. On any focus change, gained or lost,
 * it passes true, and when the back key is released before the input method handles it, it passes
 * false. The back event still goes to the default handling afterwards.
 */
package com.zensatia.quote.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class KeyboardEditText extends AppCompatEditText {

    public interface OnKeyboardListener {
        void onKeyboardStateChanged(KeyboardEditText view, boolean stateVisible);
    }

    /**
     * Null until setOnKeyboardListener is called; both callbacks check for null.
     */
    OnKeyboardListener keyboardListener;

    public KeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (keyboardListener != null) {
            keyboardListener.onKeyboardStateChanged(this, true);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        // Only the release of back is reported, so one press reports once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

            if (keyboardListener != null) {
                keyboardListener.onKeyboardStateChanged(this, false);
            }
        }

        // Returns the default result, so reporting never consumes the back key.
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnKeyboardListener(OnKeyboardListener listener) {
        this.keyboardListener = listener;
    }
}
