package res;

import com.zensatia.quote.R;

/** The news screen's layout resources (stands for R.layout). */
public final class LayoutResources {
    public static final int activity_news = R.layout.activity_news;
}
