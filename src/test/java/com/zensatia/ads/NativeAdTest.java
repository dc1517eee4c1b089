/*
 * Loads a native banner slot from a local ad server and checks the listener events, the views
 * filled in, and the impressions and click sent to the server. It also checks what happens after
 * destroy or when no ads come back. Each test gets a new activity with a fresh container. The
 * listener appends a letter and the source to a copy-on-write list, which the waits read while
 * loading goes on. Server hits sit in the server's static list, so one test counts new hits
 * against the number seen before it starts.
 */
package com.zensatia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zensatia.ads.mediation.AdManager;
import com.zensatia.ads.mediation.AdManagerAdView;
import com.zensatia.ads.mediation.AdViewContainer;
import com.zensatia.ads.mediation.common.Config;
import com.zensatia.quote.LocalHosts;
import com.zensatia.ads.mediation.adapter.freakout.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.AdServer;

/** The news banner slot, served by the Freakout adapter from the local native-ad server. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class NativeAdTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Activity activity;
    private AdViewContainer container;

    @Before
    public void setUp() throws Exception {
        LocalHosts.start();
        AdManager.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new AdViewContainer(activity);
        activity.setContentView(container);
    }

    /**
     * Builds the view for a slot; R, L, F and C mark requested, loaded, failed and clicked.
     */
    private AdManagerAdView load(String slot) {
        AdManagerAdView view = new AdManagerAdView(activity, slot, container);
        view.setAdListener(new AdManagerAdView.AdListenerV2() {
            public void onAdLoaded(String source) { events.add("L " + source); }
            public void onAdFailedToLoad(String source, String reason) { events.add("F " + source); }
            public void onAdRequested(String source) { events.add("R " + source); }
            public void onAdClicked(String source) { events.add("C " + source); }
        });
        return view;
    }

    @Test
    public void slotLoadsShowsSendsImpressionsAndClicks() throws Exception {
        // The slot config comes from the mediation server, as AppConfManager asks for it.
        Config.getInstance().immediatelyUpdate(activity, "ads-app");
        AdManagerAdView view = load("news_banner");
        AdWait.until(() -> events.contains("L freakout_id"));
        // The entry just before the last one must be the request.
        assertEquals("R freakout_id", events.get(events.size() - 2));
        // The slot's margin property is read back as a string.
        assertEquals("60", view.getProperty("margin"));

        TextView title = container.findViewById(R.id.na_title);
        assertEquals("Quote of the day, every day", title.getText().toString());
        assertEquals("A calm app of short wise words.",
                ((TextView) container.findViewById(R.id.na_desc)).getText().toString());
        assertEquals("Install", ((TextView) container.findViewById(R.id.moreAction)).getText().toString());
        // The icon is the ad's image, not its landing page.
        AdWait.until(() -> AdServer.hits.contains("/rfp/img/ad_image.png"));

        // Expects two tracking impression hits for ad 101 and at least one impression hit naming
        // it.
        AdWait.until(() -> AdServer.hits.stream().filter(h -> h.startsWith("/rfp/tpimp?ad=101")).count() == 2
                && AdServer.hits.stream().anyMatch(h -> h.startsWith("/rfp/imp") && h.contains("ad_id=101")));

        ((android.view.View) title.getParent().getParent()).performClick();
        // The click on the title's grandparent reports a click and opens a browser with the click
        // URL.
        assertTrue(events.contains("C freakout_id"));
        Intent browser = shadowOf(activity.getApplication()).getNextStartedActivity();
        String click = browser.getDataString();
        assertTrue(click, click.contains("/rfp/click") && click.contains("ad_id=101"));
        // Redirects are not followed, so the 302 and its Location header can be checked: the click
        // URL leads to the landing page.
        HttpURLConnection conn = (HttpURLConnection) new URL(click).openConnection();
        conn.setInstanceFollowRedirects(false);
        assertEquals(302, conn.getResponseCode());
        assertTrue(conn.getHeaderField("Location").endsWith("/rfp/landing?ad=101"));
    }

    @Test
    public void adsArrivingAfterDestroyAreDropped() throws Exception {
        // The slot is set by hand, so no config fetch is needed.
        AdManager.set("news_slot", AdManager.newConfigBuilder().add("networks", "freakout_id")
                .add("freakout_id.app.id", "rfp-app-1").add("freakout_id.banner.id", "news-native").build());
        // These are the ad requests made before this test, so the wait below sees only the new
        // one.
        long asked = AdServer.hits.stream().filter(h -> h.startsWith("/rfp/ad?")).count();
        AdManagerAdView view = load("news_slot");
        AdWait.until(() -> events.contains("R freakout_id"));
        // The view is destroyed once the request is made; the next wait ensures the ad request
        // reached the server.
        view.onDestroy();
        AdWait.until(() -> AdServer.hits.stream().filter(h -> h.startsWith("/rfp/ad?")).count() > asked);
        // Gives the reply time to come back, then runs posted work, so any late load event would
        // show up.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Only the request event remains: the late ad is dropped with no load or failure.
        assertEquals(Arrays.asList("R freakout_id"), events);
    }

    @Test
    public void emptyAdListReportsFailure() throws Exception {
        // With this placement the server returns no ads.
        AdManager.set("empty_slot", AdManager.newConfigBuilder().add("networks", "freakout_vn")
                .add("freakout_vn.app.id", "rfp-app-1").add("freakout_vn.banner.id", "no-such-placement").build());
        load("empty_slot");
        AdWait.until(() -> events.contains("F freakout_vn"));
        assertEquals("R freakout_vn", events.get(0));
        // Nothing was added to the container's first child on failure.
        assertEquals(0, ((android.view.ViewGroup) container.getChildAt(0)).getChildCount());
    }
}
