package res;

import com.zensatia.quote.R;

/** Stands for R: fonts of the alarm library. */
public final class Fonts {
    public static final int pickerFont = R.font.picker_font;
}
