/*
 * Adds two compound icons and a back-key hook to the keyboard-aware edit text. Each setter stores
 * its value and then calls updateIcons, which draws the search icon at the start and, only while
 * cancelShown holds, the cancel icon at the end. Every text change refreshes the icons the same
 * way. Touches and pre-IME keys are checked here before the superclass handles them.
 */
package com.zensatia.lib.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.zensatia.quote.dialog.KeyboardEditText;

import listener.OnBackPressListener;

/**
 * Search field: a search icon at the start and, in search mode with text present, a cancel icon at
 * the end that clears the text when tapped. Back pressed while the keyboard is up is reported to
 * the back-press listener.
 */
public class ClearEditText extends KeyboardEditText {
    private Drawable cancelDrawable;
    private Drawable searchDrawable;
    private boolean searchMode;
    private OnBackPressListener backPressListener;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCancelDrawableResource(int resId) {
        cancelDrawable = ContextCompat.getDrawable(getContext(), resId);
        updateIcons();
    }

    public void setSearchDrawableResource(int resId) {
        searchDrawable = ContextCompat.getDrawable(getContext(), resId);
        updateIcons();
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
        updateIcons();
    }

    public void setOnBackPressListener(OnBackPressListener listener) {
        this.backPressListener = listener;
    }

    /**
     * All three must hold: search mode, a cancel drawable and non-empty text. onTouchEvent relies
     * on this check before it reads cancelDrawable's width.
     */
    private boolean cancelShown() {
        return searchMode && cancelDrawable != null && getText() != null && getText().length() > 0;
    }

    private void updateIcons() {
        setCompoundDrawablesWithIntrinsicBounds(searchDrawable, null, cancelShown() ? cancelDrawable : null, null);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateIcons();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A lift inside the cancel icon's strip at the right edge clears the text and consumes the
        // event. For example, with width 400, right padding 16 and an icon 48 wide, any x of 336
        // or more is a hit. Clearing fires onTextChanged, which then hides the icon.
        if (event.getAction() == MotionEvent.ACTION_UP && cancelShown()
                && event.getX() >= getWidth() - getPaddingRight() - cancelDrawable.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The listener hears only the release of the back key, and the superclass's result is
        // still returned unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && backPressListener != null) {
            backPressListener.onBackPress(keyCode);
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
