package app.ui.span;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Colours a highlighted range (the text passed in): the text in color, bold, on a light band of
 * endColor behind it.
 */
public class HighlightSpan extends CharacterStyle {
    private final int color;
    private final int endColor;

    public HighlightSpan(int color, int endColor, String text) {
        this.color = color;
        this.endColor = endColor;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(color);
        paint.bgColor = (endColor & 0x00ffffff) | 0x33000000;
        paint.setFakeBoldText(true);
    }
}
