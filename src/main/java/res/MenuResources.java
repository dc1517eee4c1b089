package res;

import com.zensatia.quote.R;

/** The news screen's menu resources (stands for R.menu). */
public final class MenuResources {
    public static final int news_menu = R.menu.news_menu;
}
