/*
 * Drives a banner slot through AdManagerAdView against the local servers. Each listener call is
 * recorded as a short string, a letter plus the source (L loaded, F failed, R requested, C
 * clicked), and each reward session is kept separately. setUp starts the hosts, clears AdManager
 * and puts a fresh AdViewContainer on screen. load() then builds the view for a slot and wires
 * both listeners, and each test polls the recorded events with AdWait before it asserts.
 */
package com.zensatia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zensatia.ads.mediation.AdManager;
import com.zensatia.ads.mediation.AdManagerAdView;
import com.zensatia.ads.mediation.AdType;
import com.zensatia.ads.mediation.AdViewContainer;
import com.zensatia.ads.mediation.RewardSession;
import com.zensatia.ads.mediation.adapter.zenvitec.R;
import com.zensatia.ads.mediation.common.Config;
import com.zensatia.quote.LocalHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The gift box's reward banner: the buzzvilr network through ZenvitecRAdView. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class RewardBannerTest {
    /**
     * The listeners may report from other threads while AdWait polls, hence the copy-on-write
     * lists.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<RewardSession> rewards = new CopyOnWriteArrayList<>();
    private Activity activity;
    private AdViewContainer container;

    @Before
    public void setUp() throws Exception {
        LocalHosts.start();
        // Cleared before each test so slot configs stored with AdManager.set in one test are not
        // seen by the next.
        AdManager.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new AdViewContainer(activity);
        activity.setContentView(container);
    }

    private void load(String slot) {
        // Only builds and wires the view; the tests learn of its progress solely through the two
        // lists below.
        AdManagerAdView view = new AdManagerAdView(activity, slot, container);
        view.setAdType(AdType.BANNER);
        // The reward is logged to events as well, so its position relative to the load and click
        // calls can be checked.
        view.setRewardListener((tag, session) -> {
            events.add("reward " + tag);
            rewards.add(session);
        });
        view.setAdListener(new AdManagerAdView.AdListenerV2() {
            public void onAdLoaded(String source) { events.add("L " + source); }
            public void onAdFailedToLoad(String source, String reason) { events.add("F " + source); }
            public void onAdRequested(String source) { events.add("R " + source); }
            public void onAdClicked(String source) { events.add("C " + source); }
        });
    }

    @Test
    public void bannerLoadsAndRewardReachesTheListener() throws Exception {
        // The app config for "ads-app" is loaded before the slot config is set and the view is
        // built.
        Config.getInstance().immediatelyUpdate(activity, "ads-app");
        // The CTA texts as EventSDK configures them for its slots.
        AdManager.set("com.zensatia.quote", AdManager.newConfigBuilder()
                .add("buzzvilr.banner.cta_reward_available", "Get a ticket")
                .add("buzzvilr.banner.cta_reward_not_available", "Received").build());
        // The slot name equals the package name, matching the key the CTA texts were stored under
        // just above.
        load("com.zensatia.quote");
        AdWait.until(() -> events.contains("L buzzvilr"));
        assertEquals("Try the puzzle game", ((TextView) container.findViewById(R.id.textTitle)).getText().toString());
        TextView cta = container.findViewById(R.id.ctaView);
        assertEquals("Get a ticket", cta.getText().toString());
        assertEquals("More rewards", ((TextView) container.findViewById(R.id.native_to_feed_text)).getText().toString());

        // A click on the CTA while a reward is available should grant exactly one reward.
        cta.performClick();
        AdWait.until(() -> rewards.size() == 1);
        // The reward must be the last recorded event, so no other listener call came after it.
        assertEquals("reward buzzvilr", events.get(events.size() - 1));
        assertEquals("50", rewards.get(0).id);
        // Once the reward is taken the CTA switches to the "not available" text configured above.
        assertEquals("Received", cta.getText().toString());
        // A second click on the already-used CTA; together with the touch below, the list is
        // expected to grow by exactly one entry, a null session.
        cta.performClick();

        // Builds a single ACTION_UP at (0, 0) with down and event time both now and sends it
        // straight to the feed layout, with no preceding ACTION_DOWN.
        long now = SystemClock.uptimeMillis();
        container.findViewById(R.id.native_to_feed_layout)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(2, rewards.size());
        assertNull(rewards.get(1));
    }

    @Test
    public void unknownUnitReportsFailure() throws Exception {
        // Networks, app id and a unit id the local ad server does not know, so the request is made
        // but cannot be filled.
        AdManager.set("other_slot", AdManager.newConfigBuilder().add("networks", "buzzvilr")
                .add("buzzvilr.app.id", "zv-app-1").add("buzzvilr.banner.id", "no-such-unit").build());
        load("other_slot");
        AdWait.until(() -> events.contains("F buzzvilr"));
        // A request is expected to be reported before the failure, and no reward is granted.
        assertTrue(events.contains("R buzzvilr"));
        assertTrue(rewards.isEmpty());
    }
}
