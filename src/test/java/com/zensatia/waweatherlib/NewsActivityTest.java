/*
 * Tests NewsActivity against the local hosts, whose start() returns the base URL that article
 * links are checked against. open() builds the activity and waits for six news rows. click() gives
 * a RecyclerView a fixed layout before clicking a row. The tests cover opening an article in the
 * web view, sharing it, returning to the feed with back, filtering by category, the news_url
 * extra, the banner ad and the pro flag. tearDown resets the static pro flag and clears AdManager,
 * so one test's settings do not carry into the next.
 */
package com.zensatia.waweatherlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.quote.LocalHosts;
import com.zensatia.quote.MainLooper;
import com.zensatia.quote.R;
import com.zensatia.waweatherlib.activities.NewsActivity;
import com.zensatia.waweatherlib.config.WConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsActivityTest {
    /**
     * This is the base URL the local hosts serve. Article and share links must start with it.
     */
    private String url;

    @Before
    public void setUp() throws Exception {
        url = LocalHosts.start();
    }

    @After
    public void tearDown() {
        // The third test turns this static flag on. Without the reset it would hide the banner in
        // later tests.
        WConfig.PRO_FEATURE_ENABLED = false;
        com.zensatia.ads.mediation.AdManager.clear();
    }

    private NewsActivity open(Intent intent) throws InterruptedException {
        ActivityController<NewsActivity> c = Robolectric.buildActivity(NewsActivity.class, intent).setup();
        NewsActivity activity = c.get();
        RecyclerView list = activity.findViewById(R.id.news_recycler);
        // The feed is done once all six articles from the local server are listed.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // Then the main looper runs work due within the next second, after the list has filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The server wait here is 10000, twice the 5000 used by QuizRig.
        MainLooper.waitFor("the news server", 10000, done);
    }

    private static void click(RecyclerView list, int position) {
        // An unattached RecyclerView has no laid-out children until it is measured and laid out.
        // Without these two steps findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listOpensArticleMenuSharesAndBackReturns() throws Exception {
        NewsActivity activity = open(new Intent());
        RecyclerView list = activity.findViewById(R.id.news_recycler);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_text).getVisibility());

        click(list, 0);
        WebView web = activity.findViewById(R.id.web_view);
        // Row 0 opens article 1 in the web view, and the web layout replaces the feed.
        assertEquals(url + "/news/article/1", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.feed_layout).getVisibility());

        activity.findViewById(R.id.menu_button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The share item's handler is called directly through the shadow's listener rather than by
        // tapping the popup.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started activity is a chooser. The real share intent is wrapped in its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(url + "/news/article/1", share.getStringExtra(Intent.EXTRA_TEXT));

        // While an article is open, back returns to the feed instead of finishing the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.home_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.feed_layout).getVisibility());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void categoryFiltersAndAllShowsEverything() throws Exception {
        NewsActivity activity = open(new Intent());
        RecyclerView list = activity.findViewById(R.id.news_recycler);
        RecyclerView categories = activity.findViewById(R.id.category_recycler);
        // The category list has four entries, and entry 0 shows all articles.
        assertEquals(4, categories.getAdapter().getItemCount());

        click(categories, 3);
        // Category 3 leaves two articles, and the second of them is article 6.
        assertEquals(2, list.getAdapter().getItemCount());
        click(list, 1);
        assertEquals(url + "/news/article/6", shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        activity.onBackPressed();

        click(categories, 0);
        // Going back to category 0 restores all six rows.
        assertEquals(6, list.getAdapter().getItemCount());
        click(list, 0);
        TextView title = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.news_item_title);
        assertEquals("City opens three new parks along the river", title.getText().toString());
    }

    @Test
    public void newsUrlExtraOpensOnlyWebLinksAndProHidesTheBanner() throws Exception {
        // Loads the ad configuration for the news slot before the screen opens, so the banner has
        // something to show.
        com.zensatia.ads.mediation.common.Config.getInstance().immediatelyUpdate(RuntimeEnvironment.getApplication(), "news");
        // A web URL in the news_url extra is loaded at once, and the screen opens on the web
        // layout.
        NewsActivity activity = open(new Intent().putExtra("news_url", url + "/news/article/2"));
        assertEquals(url + "/news/article/2", shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_layout).getVisibility());
        // The banner slot loads its network's ad view into the container.
        ViewGroup banner = activity.findViewById(R.id.ad_container);
        // The banner shows only after its network's ad view is added to the container, which
        // happens asynchronously.
        waitFor(() -> banner.getChildCount() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_layout).getVisibility());

        WConfig.PRO_FEATURE_ENABLED = true;
        // A market link is not opened, so the web layout stays hidden. With the pro flag on, the
        // ad layout is hidden too.
        activity = open(new Intent().putExtra("news_url", "market://details?id=news"));
        assertEquals(View.GONE, activity.findViewById(R.id.home_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_layout).getVisibility());

        // Buttons wired in the layout (android:onClick): show the web screen, then the title closes.
        activity.findViewById(R.id.web_layout_button).performClick();
        activity.findViewById(R.id.title_text).performClick();
        assertTrue(activity.isFinishing());
    }
}
