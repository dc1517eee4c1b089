package res;

import com.zensatia.quote.R;

/** The news screen's anim resources (stands for R.anim). */
public final class AnimResources {
    public static final int web_layout_in = R.anim.web_layout_in;
    public static final int web_layout_out = R.anim.web_layout_out;
    public static final int title_in = R.anim.title_in;
    public static final int title_out = R.anim.title_out;
}
