/*
 * Constant holder that gives every view id the news screen looks up a field of the same name, each
 * copied from the app's generated R.id class, so callers in other packages reach those ids through
 * res alone. It has no state or methods; a new view in the layout needs both its id there and a
 * matching field here.
 */
package res;

import com.zensatia.quote.R;

/** The news screen's id resources (stands for R.id). */
public final class IdResources {
    /**
     * Values are whatever the resource build assigns and can change between builds, so none of
     * them should be persisted or compared with stored numbers.
     */
    public static final int ad_layout = R.id.ad_layout;
    public static final int ad_container = R.id.ad_container;
    public static final int web_layout = R.id.web_layout;
    public static final int web_layout_button = R.id.web_layout_button;
    public static final int news_list_layout = R.id.news_list_layout;
    public static final int news_list_button = R.id.news_list_button;
    public static final int content_container = R.id.content_container;
    public static final int title_text = R.id.title_text;
    public static final int loading_text = R.id.loading_text;
    public static final int close_button = R.id.close_button;
    public static final int back_button = R.id.back_button;
    public static final int menu_button = R.id.menu_button;
    public static final int news_recycler = R.id.news_recycler;
    public static final int category_recycler = R.id.category_recycler;
    public static final int home_layout = R.id.home_layout;
    public static final int feed_layout = R.id.feed_layout;
    public static final int detail_layout = R.id.detail_layout;
    public static final int web_view = R.id.web_view;
    public static final int menu_share = R.id.menu_share;
    public static final int menu_open_browser = R.id.menu_open_browser;
}
