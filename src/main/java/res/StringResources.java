package res;

import com.zensatia.quote.R;

/** The news screen's string resources (stands for R.string). */
public final class StringResources {
    public static final int category_all = R.string.category_all;
    public static final int share_title = R.string.share_title;
}
