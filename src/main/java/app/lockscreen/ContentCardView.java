/*
 * Draws a quote-style card: a background drawable scaled to cover the whole canvas, the main text
 * in white centred in the middle, an optional "- author" line below it and an optional footer near
 * the bottom. The main text starts at FONT_SIZE and shrinks in FONT_STEP steps until its layout
 * fits the height limit, then shrinks further by any negative textSizeDelta. drawContent is static
 * and takes everything it needs as arguments, so it can draw onto any canvas; onDraw just passes
 * in the fields stored by the constructor.
 */
package app.lockscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.text.LineBreaker;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

public class ContentCardView extends View {
    /**
     * Sizes are passed to TextPaint.setTextSize, so they are in pixels.
     */
    private static final int FONT_SIZE = 48;
    private static final int FONT_STEP = 6;
    private static final int FONT_MIN_SIZE = 16;
    /**
     * Pixels removed for each unit of a negative textSizeDelta.
     */
    private static final int DELTA_STEP = 6;

    private String text;
    private String author;
    private String footer;
    private Drawable background;
    /**
     * Only negative values change the size; zero or positive values are ignored by drawText.
     */
    private int textSizeDelta;
    private boolean bold;

    public ContentCardView(Context context, String text, String footer, String author, Drawable background, int textSizeDelta,
                           boolean bold) {
        super(context);
        this.text = text;
        this.author = author;
        this.footer = footer;
        this.background = background;
        this.textSizeDelta = textSizeDelta;
        this.bold = bold;
    }

    private static void drawCenterCrop(Canvas canvas, Drawable background) {
        int cw = canvas.getWidth();
        int ch = canvas.getHeight();
        int iw = background.getIntrinsicWidth();
        int ih = background.getIntrinsicHeight();

        float scale, dx = 0, dy = 0;

        // Compares aspect ratios without division. A wider image scales to the canvas height and
        // is centred horizontally; otherwise it scales to the width and is centred vertically.
        // Example: a 200x100 image on a 100x100 canvas gives scale 1 and dx -50.
        if (iw * ch > cw * ih) {
            scale = ch / (float) ih;
            dx = (cw - iw * scale) * 0.5f;
        } else {
            scale = cw / (float) iw;
            dy = (ch - ih * scale) * 0.5f;
        }

        // The scale is applied first and the rounded shift after it, so the shift is in canvas
        // pixels and lands on whole pixels.
        Matrix transform = new Matrix();
        transform.setScale(scale, scale);
        transform.postTranslate(Math.round(dx), Math.round(dy));
        // save/restore keeps this matrix from affecting the text drawn afterwards.
        canvas.save();
        // Bounds are set to the intrinsic size so that the matrix alone does the scaling.
        background.setBounds(0, 0, iw, ih);
        canvas.concat(transform);
        background.draw(canvas);
        canvas.restore();
    }

    public static void drawContent(Context context, Canvas canvas, String text, String footer, String author,
                                   Drawable background, int textSizeDelta, boolean bold) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        drawCenterCrop(canvas, background);

        TextPaint paint = new TextPaint();
        if (bold) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            paint.setTypeface(Typeface.DEFAULT);
        }
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);

        final int dMargin = (int) context.getResources().getDimension(R.dimen.card_horizontal_margin);
        final int dPadding = (int) context.getResources().getDimension(R.dimen.card_horizontal_padding);
        final int dTexMaxSize = (int) context.getResources().getDimension(R.dimen.text_max_size);

        // The main text's wrap width is the margin dimension minus the padding dimension, and its
        // height limit is text_max_size.
        final int dTextWidth = dMargin - dPadding;
        final int dTextHeight = dTexMaxSize;

        PointF textCenter = new PointF();
        // Integer division, so an odd width of 101 gives an x of 50.
        textCenter.x = width / 2;
        textCenter.y = height / 2;
        // With a footer, the main text is lifted by the footer padding.
        if (footer != null) {
            textCenter.y -= context.getResources().getDimension(R.dimen.footer_text_padding);
        }
        // Only the returned height is used below; the width is the wrap width the layout was built
        // with.
        int[] textSize = drawText(canvas, text, paint, textCenter, FONT_SIZE, textSizeDelta, dTextWidth, dTextHeight);
        if (author != null) {
            textCenter.x = width / 2;
            // The author line is placed just below the bottom edge of the main text (centre plus
            // half its height), moved down by a spacing dimension and up by half the author text
            // size. Example: height 1000 and text height 200 give 600 before those adjustments.
            textCenter.y = height / 2 + textSize[1] / 2;
            textCenter.y += context.getResources().getDimension(2131166632);
            textCenter.y -= context.getResources().getDimension(R.dimen.autor_text_size) / 2f;
            if (footer != null) {
                textCenter.y -= context.getResources().getDimension(R.dimen.footer_text_padding);
            }
            paint.setTypeface(Typeface.DEFAULT);
            // Delta 0 and the whole canvas as the limit, so the first size is normally kept.
            drawText(canvas, "- " + author, paint, textCenter, (int) context.getResources().getDimension(R.dimen.autor_text_size),
                    0,
                    width, height);
        }
        if (footer != null) {
            textCenter.x = width / 2;
            // The footer is centred at the canvas bottom, moved up by its padding and by half its
            // text size.
            textCenter.y = height;
            textCenter.y -= context.getResources().getDimension(R.dimen.footer_text_padding);
            textCenter.y -= context.getResources().getDimension(R.dimen.footer_text_size) / 2f;
            // The shared paint is changed here, and the footer is drawn last, so nothing drawn
            // after it picks up this colour.
            paint.setColor(context.getResources().getColor(R.color.footer_text_color));
            paint.setTypeface(Typeface.DEFAULT);

            drawText(canvas, footer, paint, textCenter, (int) context.getResources().getDimension(R.dimen.footer_text_size), 0,
                    width, height);
        }
    }

    /**
     * Rebuilds the layout at smaller sizes until its height fits maxHeight. Example: starting at
     * 48, if 48 and 42 are too tall and 36 fits, a delta of -1 rebuilds it at 30. If no size fits,
     * the sizes tried are 48 down to 18; the loop then stops at 12, and the last layout built (18)
     * is drawn even though it overflows. The delta shrink happens only on a fit and can go below
     * FONT_MIN_SIZE. Returns the final layout's width and height.
     */
    private static int[] drawText(Canvas canvas, String text, TextPaint textPaint, PointF textCenter, int size,
                                  int delta, int maxWidth, int maxHeight) {
        StaticLayout layout = null;
        do {
            layout = buildLayout(text, textPaint, size, maxWidth);
            if (layout.getHeight() <= maxHeight) {
                // shrink further by the requested delta once the text fits
                if (delta < 0) {
                    layout = buildLayout(text, textPaint, size + delta * DELTA_STEP, maxWidth);
                }
                break;
            }
            size -= FONT_STEP;
        } while (size >= FONT_MIN_SIZE);

        canvas.save();
        // The layout's top is placed half its height above the centre, so the block is vertically
        // centred there; x starts at the centre point.
        canvas.translate(textCenter.x, textCenter.y - layout.getHeight() / 2);
        layout.draw(canvas);
        canvas.restore();
        return new int[]{layout.getWidth(), layout.getHeight()};
    }

    /**
     * Sets the paint's text size as a side effect, so the paint keeps the last size built.
     * Unlimited lines at 1.5 line spacing make the height grow with the number of wrapped lines,
     * and that height is what drawText measures.
     */
    private static StaticLayout buildLayout(String text, TextPaint paint, int fontSize, int maxWidth) {
        paint.setTextSize(fontSize);
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), paint, maxWidth);
        builder.setLineSpacing(0, 1.5f);
        builder.setIncludePad(true);
        builder.setBreakStrategy(LineBreaker.BREAK_STRATEGY_BALANCED);
        builder.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
        builder.setMaxLines(Integer.MAX_VALUE);
        return builder.build();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(getContext(), canvas, text, footer, author, background, textSizeDelta, bold);
    }
}
