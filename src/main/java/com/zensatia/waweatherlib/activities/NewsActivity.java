/*
 * Shows a news feed fetched through NewsCollector, lets the user filter it by category, and opens
 * articles in an embedded WebView above a banner ad from AdBaseActivity. The screen has two modes
 * held in currentMode: setMode swaps the list views and the web view, openNewsUrl enters web mode
 * and loads a page, and back presses or the back button return to list mode. Articles arrive from
 * the news adapter callback, or from a news_url extra in onCreate or onNewIntent. In web mode,
 * elapsed time and scroll distance are tracked, and on leaving or pausing a session over 10
 * seconds with more than 100 px of scroll is logged. Every delayed action is posted on uiHandler,
 * so hideWebLayout can cancel them all at once.
 */
package com.zensatia.waweatherlib.activities;

import analytics.EventLogger;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.waweatherlib.adapter.NewsAdapter;
import com.zensatia.waweatherlib.adapter.NewsCategoryAdapter;
import com.zensatia.waweatherlib.config.WConfig;
import com.zensatia.waweatherlib.info_service.NewsCollector;
import com.zensatia.waweatherlib.info_service.NewsResultCallback;
import com.zensatia.waweatherlib.model.NewsItem;
import com.zensatia.waweatherlib.model.NewsPickResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import res.MenuResources;
import util.DisplayUtil;
import util.UrlUtil;

public class NewsActivity extends AdBaseActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Set when setupAdView runs; onResume clears it while removing the ad if ads have since become
     * hidden, so that removal happens at most once.
     */
    private boolean adViewCreated;
    private ImageView backButton;
    /**
     * True only after hideWebLayout. Clicks on the list layout or title finish the activity only
     * while this is true.
     */
    private boolean webLayoutHidden = false;
    private LinearLayout adLayout;
    private FrameLayout adSlotFrame;
    private FrameLayout newsListLayout;
    private FrameLayout webLayout;
    private ImageView closeButton;

    private TextView titleView;

    private Context appContext;
    private NewsCollector newsCollector;

    private RecyclerView newsRecycler;
    private NewsAdapter newsAdapter;

    private RecyclerView categoryRecycler;
    private NewsCategoryAdapter categoryAdapter;

    private List<NewsItem> newsItems;

    private RelativeLayout homeLayout;

    private TextView loadingText;
    /**
     * Created with the activity, so its runnables run on the main thread; it carries the popover
     * slide, the delayed list reveal and the web layout return.
     */
    private Handler uiHandler = new Handler();
    private Runnable pendingRunnable;

    private ImageView menuButton;

    /**
     * Non-null only while a slide is pending, so cancelPopover can remove that one runnable.
     */
    private Runnable popoverRunnable = null;

    WebView webView;

    private FrameLayout feedLayout;
    private RelativeLayout detailLayout;
    /**
     * Mode values for currentMode and setMode: 1 shows the news list, 2 shows the WebView.
     */
    private final int listMode = 1;
    private final int webMode = 2;
    private int currentMode = listMode;
    /**
     * Both are reset each time setMode enters web mode and are read by the valid-session checks;
     * scrollDistance grows through the scroll listener set in openNewsUrl.
     */
    private long sessionStartTime;
    private int scrollDistance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(res.LayoutResources.activity_news);

        appContext = getApplicationContext();
        adLayout = (LinearLayout) findViewById(res.IdResources.ad_layout);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        newsItems = new ArrayList<>();
        newsCollector = NewsCollector.getInstance(appContext);
        // Looked up before initViews, which hides it; it uses the same id as webLayout, so both
        // fields refer to one view.
        adSlotFrame = (FrameLayout) findViewById(res.IdResources.web_layout);
        initViews();

        //광고표시 처리
        if(shouldHideAds()) {
            adLayout.setVisibility(View.GONE);
        }else {
            setupAdView();
        }
        // Runs after the ad view is set up so getAdProperty can read the margin property.
        applyBottomMargin();

        //인텐트 처리
        Intent intent = getIntent();
        // The list is requested even when an article URL is given, so it is ready when the user
        // goes back to list mode.
        fetchNews();
        String newsUrl = intent.getStringExtra("news_url");
        // Only a non-empty http or https URL switches straight to web mode; any other extra leaves
        // the list showing.
        if (newsUrl != null && newsUrl.length() > 0 && isWebUrl(newsUrl)) {
            showNewsContent();
            setMode(currentMode = webMode);
            openNewsUrl(newsUrl);
        }

        EventLogger.logEvent(appContext, "News_Enter_the_activity", "Scrolled", null);
    }

    /**
     * Always returns true, so the WebView never loads a clicked link by itself:
     * UrlUtil.handleExternalUrl gets the first chance, and only when it returns false is the URL
     * loaded in this view. The last URL seen is kept in url.
     */
    class NewsWebViewClient extends WebViewClient {
        String url;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            this.url = url;
            if (!UrlUtil.handleExternalUrl(appContext, url, new String[]{"sec", "chrome", "google"})) {
                view.loadUrl(url);
            }
            return true;
        }

    }

    /**
     * Does nothing while ads are hidden or when the popover time is 0 or less, which is the case
     * with no ad view. The ad is moved 100 dp down before the loaded check, so an unloaded ad
     * stays out of view until onFirstAdLoaded reschedules with no delay. The slide duration equals the
     * popover time.
     */
    private void schedulePopover(long millis) {
        if( shouldHideAds() ) return;
        long popoverTime = getPopoverTimeMs();
        if(popoverTime <= 0) return;

        // Drops any earlier slide still pending, so at most one is queued at a time.
        cancelPopover();
        final ViewGroup viewGroup = findViewById(res.IdResources.ad_layout);
        viewGroup.setTranslationY(DisplayUtil.dpToPx(this, 100));

        if(! isAdLoaded() ) return;
        // Animates translationY from the offset set above back to 0.
        ObjectAnimator animation = ObjectAnimator.ofFloat(viewGroup, "translationY", 0f);
        animation.setDuration(popoverTime);

        popoverRunnable = new Runnable() {
            public void run() {
                animation.start();
                popoverRunnable = null;
            }
        };
        uiHandler.postDelayed(popoverRunnable, millis);
    }


    /**
     * Shows webLayout, hides the list layout, plays the "in" animations and clears webLayoutHidden.
     */
    private void showWebLayout() {
        webLayout.clearAnimation();
        titleView.clearAnimation();
        webLayout.setVisibility(View.VISIBLE);
        newsListLayout.setVisibility(View.GONE);
        final Animation layoutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), res.AnimResources.web_layout_in);
        final Animation titleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), res.AnimResources.title_in);
        // Cleared before the animations start, so list and title clicks stop finishing the
        // activity as soon as the web layout returns.
        webLayoutHidden = false;
        webLayout.startAnimation(layoutAnimation);
        titleView.startAnimation(titleAnimation);
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending runnable on uiHandler. That includes
     * the popover slide, a pending web layout return and fetchNews's delayed list reveal.
     */
    private void hideWebLayout() {
        webLayout.clearAnimation();
        titleView.clearAnimation();
        uiHandler.removeCallbacksAndMessages(null);
        titleView.setVisibility(View.VISIBLE);
        final Animation layoutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), res.AnimResources.web_layout_out);
        final Animation titleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), res.AnimResources.title_out);
        layoutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The swap waits for the out animation to end, and only then is showWebLayout
                // scheduled, 2 seconds later.
                NewsActivity.this.webLayout.setVisibility(View.GONE);
                NewsActivity.this.newsListLayout.setVisibility(View.VISIBLE);
                scheduleWebLayoutReturn();
            }
        });
        webLayoutHidden = true;
        webLayout.startAnimation(layoutAnimation);
        titleView.startAnimation(titleAnimation);
    }

    private void applyBottomMargin() {
        try {
            // With no ad view getAdProperty returns null and parseInt throws; that and any
            // non-numeric value are caught, leaving the layout's own margin. A value of 50 becomes
            // 50 dp converted to pixels.
            int margin = Integer.parseInt(getAdProperty("margin"));
            FrameLayout container = (FrameLayout)findViewById(res.IdResources.content_container);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)container.getLayoutParams();
            marginLayoutParams.bottomMargin =  DisplayUtil.dpToPx(this, margin);
            container.setLayoutParams(marginLayoutParams);
        }catch (Exception e) {
            // ignore
        }
    }

    private void setupAdView() {
        initForContext(this);
        // The first loaded ad calls onFirstAdLoaded, which schedules the popover with no delay.
        loadAd(res.IdResources.ad_container);
        adViewCreated = true;
    }


    private void initViews() {
        titleView = (TextView) findViewById(res.IdResources.title_text);
        newsListLayout = (FrameLayout) findViewById(res.IdResources.news_list_layout);
        webLayout = (FrameLayout) findViewById(res.IdResources.web_layout);
        adSlotFrame.setVisibility(View.GONE);
        loadingText = (TextView) findViewById(res.IdResources.loading_text);
        closeButton = (ImageView) findViewById(res.IdResources.close_button);
        webLayout.setOnClickListener(this);
        newsListLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        //navigation
        backButton = (ImageView) findViewById(res.IdResources.back_button);
        menuButton = (ImageView) findViewById(res.IdResources.menu_button);
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        newsRecycler = (RecyclerView) findViewById(res.IdResources.news_recycler);
        newsAdapter = new NewsAdapter(appContext, new NewsResultCallback<String>() {
            @Override
            public void refreshSignal(String url) {
                // Item taps open the URL only in list mode; an empty list also triggers a new
                // fetch.
                if (currentMode == listMode) {
                    openNewsUrl(url);
                }

                if ( newsItems.size() == 0) {
                    fetchNews();
                }

            }
        });
        newsItems = new ArrayList<>();
        newsRecycler.setAdapter(newsAdapter);
        categoryRecycler = (RecyclerView) findViewById(res.IdResources.category_recycler);
        categoryAdapter = new NewsCategoryAdapter(appContext, new NewsResultCallback<String>() {
            @Override
            public void refreshSignal(String category) {
                newsAdapter.clearItems();

                // The localized "all" category restores the full list; any other value keeps only
                // items whose category matches exactly, so filtering 10 items of which 3 are in
                // category X shows those 3.
                if (category.equals(appContext.getResources().getString(res.StringResources.category_all))) {
                    newsAdapter.setNewsItems(newsItems);

                } else {
                    List<NewsItem> filterNews = new ArrayList();
                    for (NewsItem item : newsItems) {
                        if (item.category.equals(category)) {
                            filterNews.add(item);
                        }
                    }
                    newsAdapter.setNewsItems(filterNews);
                }

                // Posted so the scroll runs after the new items are applied, bringing the list
                // back to the top.
                newsRecycler.post(new Runnable() {

                    @Override
                    public void run() {
                        newsRecycler.scrollToPosition(0);

                    }
                });
                categoryAdapter.setSelectedCategory(category);
                newsAdapter.notifyDataSetChanged();
                categoryAdapter.notifyDataSetChanged();
            }
        });
        categoryRecycler.setAdapter(categoryAdapter);

        homeLayout = (RelativeLayout) findViewById(res.IdResources.home_layout);
        feedLayout = (FrameLayout) findViewById(res.IdResources.feed_layout);
        detailLayout = (RelativeLayout) findViewById(res.IdResources.detail_layout);

        webView = (WebView) findViewById(res.IdResources.web_view);
        webView.setWebViewClient(new NewsWebViewClient());

        // These settings apply to every page the WebView loads, including pages reached through
        // NewsWebViewClient.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true /*accept*/);
    }

    @Override
    protected String getAdSlotId() {
        return WConfig.NEWS_BANNER_SLOT_ID;
    }

    @Override
    protected void onFirstAdLoaded() {
        schedulePopover(0);
    }

    private boolean shouldHideAds() {
        // True only when PRO_FEATURE_ENABLED is set and ADTEST_MODE is not, so test mode keeps ads
        // showing.
        if( !WConfig.PRO_FEATURE_ENABLED) return false;
        if( WConfig.ADTEST_MODE) return false;
        return true;
    }

    private void fetchNews() {
        newsCollector.queryToServer(new NewsResultCallback<NewsPickResponse>() {
            @Override
            public void refreshSignal(NewsPickResponse response) {
                try {
                    // The contents of newsItems are replaced in place, and both adapters are given
                    // that list, which the category filter reads later. The list is revealed one
                    // second after the response, and only if the user is still in list mode; any
                    // exception while processing is printed.
                    newsItems.clear();
                    for (NewsItem item : response.getNews()) {
                        newsItems.add(item);
                    }
                    newsAdapter.setNewsItems(newsItems);
                    categoryAdapter.setNewsItems(newsItems);
                    categoryAdapter.notifyDataSetChanged();
                    uiHandler.postDelayed(new Runnable() {
                        public void run() {
                            if (currentMode == listMode) {
                                NewsActivity.this.showNewsContent();//show mainview
                            }
                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, false);
    }

    private void openInBrowser(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void shareUrl(String url) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(sharingIntent, appContext.getResources().getString(res.StringResources.share_title)));
    }

    private void scheduleWebLayoutReturn() {
        // showWebLayout runs 2 seconds later unless hideWebLayout clears uiHandler first;
        // exceptions it throws are swallowed.
        pendingRunnable = new Runnable() {
            public void run() {
                try {
                    pendingRunnable = null;
                    showWebLayout();
                } catch (Exception e) {

                }

            }
        };
        uiHandler.postDelayed(pendingRunnable, 2000);

    }

    private void showNewsContent() {
        loadingText.setVisibility(View.GONE);
        newsRecycler.setVisibility(View.VISIBLE);

    }

    private void cancelPopover() {
        if(popoverRunnable != null) {
            uiHandler.removeCallbacks(popoverRunnable);
            popoverRunnable = null;
        }

    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public void openNewsUrl(String url) {
        currentMode = webMode;
        setMode(currentMode);

        //스크롤 움직임을 Check해본다.
        webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Adds absolute deltas in both directions, so scrolling 80 px down and then 30 px
                // up counts as 110 px.
                scrollDistance += Math.abs(scrollY - oldScrollY);
                scrollDistance += Math.abs(scrollX - oldScrollX);
            }
        });

        webView.loadUrl(url);

    }

    public void setMode(int mode) {
        this.currentMode = mode;
        if (mode == listMode) {
            homeLayout.setVisibility(View.GONE);
            webView.loadUrl(" about:blank ");
            this.feedLayout.setVisibility(View.VISIBLE);
            this.detailLayout.setVisibility(View.VISIBLE);
            categoryRecycler.setVisibility(View.VISIBLE);
        } else if (mode == webMode) {
            // Entering web mode starts a new session: the start time is taken and the scroll total
            // reset, so each article is measured on its own.
            sessionStartTime = System.currentTimeMillis();
            scrollDistance = 0;
            adSlotFrame.setVisibility(View.GONE);
            homeLayout.setVisibility(View.VISIBLE);
            this.feedLayout.setVisibility(View.GONE);
            this.detailLayout.setVisibility(View.GONE);
            categoryRecycler.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        if(currentMode == webMode ) {
            setMode( currentMode = listMode);
            long timeDiff = System.currentTimeMillis() - sessionStartTime;
            // A session counts only when both thresholds pass: 12 seconds with 150 px of scroll
            // logs "150px / 12000ms", while 9 seconds, or exactly 100 px, logs nothing. The same
            // check repeats in onClick and onPause.
            if( timeDiff > 10000 && scrollDistance > 100 ) {
                EventLogger.logEvent(this, "News_ValidSession", "NewsView", "" + scrollDistance + "px / " + timeDiff + "ms");
            }
            // An empty list, for example after a failed fetch, is requested again on return to the
            // list.
            if (newsItems.size() == 0) {
                fetchNews();
            }

        }else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        // List and title clicks finish the activity only after hideWebLayout; the close button
        // always finishes; the back button leaves web mode like a back press but logs the session
        // first.
        if (v.getId() == res.IdResources.web_layout || v.getId() == res.IdResources.web_layout_button) {
            hideWebLayout();
        } else if (v.getId() == res.IdResources.news_list_layout
                || v.getId() == res.IdResources.news_list_button
                || v.getId() == res.IdResources.title_text) {
            // Ignored until the web layout has been hidden.
            if (!webLayoutHidden) {
                return;
            }
            long timeDiff = System.currentTimeMillis() - sessionStartTime;
            if( timeDiff > 10000 && scrollDistance > 100 ) {
                EventLogger.logEvent(this, "News_ValidSession", "NewsView", "" + scrollDistance + "px / " + timeDiff + "ms");
            }
            finish();
        } else if (v.getId() == res.IdResources.close_button) {
            finish();
        } else if (v.getId() == res.IdResources.back_button) {
            long timeDiff = System.currentTimeMillis() - sessionStartTime;
            if( timeDiff > 10000 && scrollDistance > 100 ) {
                EventLogger.logEvent(this, "News_ValidSession", "NewsView", "" + scrollDistance + "px / " + timeDiff + "ms");
            }

            setMode(currentMode = listMode);
            if (newsItems.size() == 0) {
                fetchNews();
            }

        } else if (v.getId() == res.IdResources.menu_button) {
            // A new popup is built on each press, anchored to the menu button, and its items are
            // handled by onMenuItemClick.
            PopupMenu popup = new PopupMenu(NewsActivity.this, v);
            //inflating menu from xml resource
            getMenuInflater().inflate(MenuResources.news_menu, popup.getMenu());
            //adding click listener
            popup.setOnMenuItemClickListener(this);
            //displaying the popup
            popup.show();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Acts on the page currently in the WebView; returning false reports the click as not
        // consumed.
        String url = webView.getUrl();
        int itemId = item.getItemId();
        if (itemId == res.IdResources.menu_share) {
            shareUrl(url);
        } else if (itemId == res.IdResources.menu_open_browser) {
            openInBrowser(url);
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String newsUrl = intent.getStringExtra("news_url");
        // The entry event is logged for every new intent, whether or not it carries a usable URL.
        EventLogger.logEvent(appContext, "News_Enter_the_activity", "Scrolled", null);
        if (newsUrl != null && newsUrl.length() > 0 && isWebUrl(newsUrl)) {
            showNewsContent();
            setMode(currentMode = webMode);
            openNewsUrl(newsUrl);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removes the ad once if ads became hidden after it was created; clearAdContainer empties
        // ad_layout and destroys the container stored by loadAd.
        if( adViewCreated && shouldHideAds() ) {
            adViewCreated=false;
            clearAdContainer(res.IdResources.ad_layout);
        }

        // The popover delay is random from 700 to 1199 ms, since nextInt(500) yields 0 to 499; the
        // feed is also fetched again on every resume.
        schedulePopover( new Random().nextInt(500)+700);
        fetchNews();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentMode == webMode) {
            // Logged on pause while an article is open; the counters are not reset here.
            long timeDiff = System.currentTimeMillis() - sessionStartTime;
            if(  timeDiff > 10000 && scrollDistance > 100 ) {
                EventLogger.logEvent(this, "News_ValidSession", "NewsView", "" + scrollDistance + "px / " + timeDiff + "ms");
            }
        }

    }

}
