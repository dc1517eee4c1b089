/*
 * Drives the gift box's ad rows and the news screen's banner against local hosts and the mediation
 * config, running the main looper while ads load. The first test builds the ad list by hand. One
 * row shows a reward banner whose feed link grants the reward. The other shows a coupon ad whose
 * click starts a ten-minute countdown, which stops when the row is detached and restarts on
 * resume. The other tests open the gift box as the app does, or start the news activity, and check
 * what the screens show.
 */
package com.zensatia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.ads.mediation.AdManager;
import com.zensatia.ads.mediation.adapter.CoupangAdView;
import com.zensatia.ads.mediation.adapter.freakout.R;
import com.zensatia.ads.mediation.common.Config;
import com.zensatia.quote.LocalHosts;
import com.zensatia.quote.Singletons;
import com.zensatia.rewardevent.GiftBoxTest;
import com.zensatia.rewardevent.QuizRig;
import com.zensatia.rewardevent.QuizScreens;
import com.zensatia.rewardevent.control.setting.SettingStore;
import com.zensatia.waweatherlib.activities.NewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.reward.quiz.AdListViewHolder;
import app.reward.quiz.AdViewHolder;
import app.reward.quiz.LayoutIds;
import app.reward.quiz.QuizListDialog;
import app.reward.quiz.SdkState;
import util.DisplayUtil;

/** The gift box's ad rows and the news screen's banner, as their screens create them. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class AdRowsTest extends QuizScreens {

    /**
     * Measures at exactly 480 pixels wide and up to 1600 tall, then lays out at the measured
     * height, so the list creates holders for its visible rows.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 480, v.getMeasuredHeight());
    }

    @Test
    public void giftBoxRowsLoadRewardAndCountDownAfterACouponClick() throws Exception {
        LocalHosts.start();
        // Clears ad state kept from an earlier test before the config is loaded.
        AdManager.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Loads the slot config for this app before any row asks for an ad.
        Config.getInstance().immediatelyUpdate(activity, "quote-app");
        // Only these two packages are set as targets for this test.
        SdkState.targetPackages.clear();
        SdkState.targetPackages.add("com.zensatia.quote");
        SdkState.targetPackages.add("com.zensatia.rewardevent.lock");
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        View list = LayoutInflater.from(activity).inflate(LayoutIds.itemAdList, root, false);
        root.addView(list);
        // The holder sets up the inner list, and resumeAds then starts its rows loading.
        AdListViewHolder rows = new AdListViewHolder(list);
        rows.resumeAds();
        // Layout is needed so that positions zero and one have view holders.
        layout(root);
        RecyclerView rv = (RecyclerView) list;
        AdViewHolder reward = (AdViewHolder) rv.findViewHolderForAdapterPosition(0);
        AdViewHolder coupang = (AdViewHolder) rv.findViewHolderForAdapterPosition(1);
        // Waits until the coupon ad has one view inside one container and the reward banner's
        // title has text.
        AdWait.until(() -> coupang.adContainer.getChildCount() == 1
                && ((ViewGroup) coupang.adContainer.getChildAt(0)).getChildCount() == 1
                && reward.itemView.findViewById(com.zensatia.ads.mediation.adapter.zenvitec.R.id.textTitle) != null
                && ((TextView) reward.itemView.findViewById(com.zensatia.ads.mediation.adapter.zenvitec.R.id.textTitle))
                        .getText().length() > 0);
        // The wait overlay stays hidden before any coupon click.
        assertEquals(View.GONE, reward.rewardLayout.getVisibility());

        // The reward banner's feed link grants the reward, which the row records.
        Context app = RuntimeEnvironment.getApplication();
        View feed = reward.itemView.findViewById(com.zensatia.ads.mediation.adapter.zenvitec.R.id.native_to_feed_layout);
        long now = SystemClock.uptimeMillis();
        // A bare ACTION_UP is enough for the feed link to grant the reward.
        feed.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(app.getSharedPreferences("EventSDK", 0).getBoolean("REWARD_GRANTED", false));

        // A coupon click starts the wait, shown as a countdown; leaving the row stops it.
        CoupangAdView ad = (CoupangAdView) coupang.adContainer.getChildAt(0);
        ad.getChildAt(0).performClick();
        // The click stores the coupon issue time in the settings.
        assertTrue(SettingStore.getCouponIssuedTime(app) > 0);
        AdWait.until(() -> coupang.waitText.getText().length() > 0);
        assertEquals(View.VISIBLE, coupang.waitText.getVisibility());
        // The countdown starts at ten minutes; the pattern allows for the seconds that pass before
        // the text is read.
        assertTrue(coupang.waitText.getText().toString().matches("(10:00|09:5\\d)"));
        // Detaching the row cancels the countdown and clears the timer; resuming starts it again.
        rows.adapter.onViewDetachedFromWindow(coupang);
        assertEquals(null, coupang.refreshTimer);
        rows.resumeAds();
        assertNotNull(coupang.refreshTimer);
        // Detaches again, so the timer does not keep running after the test.
        rows.adapter.onViewDetachedFromWindow(coupang);
    }

    /** The ad row of the gift box, opened as the app opens it. */
    private AdViewHolder giftBoxAdRow() throws Exception {
        // Opens the gift box with the quiz control, takes the list row at position two, then that
        // list's first ad row.
        QuizListDialog box = GiftBoxTest.openGiftBox(activity, QuizRig.control(application));
        return (AdViewHolder) GiftBoxTest.row(((AdListViewHolder) GiftBoxTest.row(box.reviewList, 2)).adapter.recyclerView, 0);
    }

    @Test
    public void giftBoxCouponTapShowsTheWaitOverTheRow() throws Exception {
        AdManager.clear();
        Config.getInstance().immediatelyUpdate(activity, "quote-app");
        AdViewHolder row = giftBoxAdRow();
        // This is the same wait for the coupon ad's single child before it is clicked.
        AdWait.until(() -> row.adContainer.getChildCount() == 1 && ((ViewGroup) row.adContainer.getChildAt(0)).getChildCount() == 1);
        ((ViewGroup) row.adContainer.getChildAt(0)).getChildAt(0).performClick();
        AdWait.until(() -> row.waitText.getText().length() > 0);
        // In the gift box, the reward layout becomes visible along with the countdown.
        assertEquals(View.VISIBLE, row.rewardLayout.getVisibility());
        assertTrue(row.waitText.getText().toString().matches("(10:00|09:5\\d)"));
        // Cancels the countdown so it does not run on into later tests.
        row.refreshTimer.cancel();
    }

    @Test
    public void giftBoxRewardRowLoadsTheBanner() throws Exception {
        // Resets the singletons and sets the slot by hand, so only the reward network serves this
        // row.
        Singletons.reset();
        AdManager.clear();
        AdManager.set(QuizRig.SLOT, AdManager.newConfigBuilder().add("networks", "buzzvilr")
                .add("buzzvilr.app.id", "zv-app-1").add("buzzvilr.banner.id", "zv-unit-1").build());
        AdViewHolder row = giftBoxAdRow();
        AdWait.until(() -> row.itemView.findViewById(com.zensatia.ads.mediation.adapter.zenvitec.R.id.textTitle) != null);
        TextView title = row.itemView.findViewById(com.zensatia.ads.mediation.adapter.zenvitec.R.id.textTitle);
        AdWait.until(() -> title.getText().length() > 0);
        assertEquals("Try the puzzle game", title.getText().toString());
    }

    @Test
    public void newsBannerLoadsSlidesUpAndSetsTheMargin() throws Exception {
        LocalHosts.start();
        AdManager.clear();
        Config.getInstance().immediatelyUpdate(RuntimeEnvironment.getApplication(), "quote-app");
        // Waits until the slots saved in preferences include the news banner, before the activity
        // starts.
        AdWait.until(AdRowsTest::hasNewsSlot);
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        View content = activity.findViewById(com.zensatia.quote.R.id.content_container);
        // The content leaves a 60 dp bottom margin for the banner.
        assertEquals(DisplayUtil.dpToPx(activity, 60),
                ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).bottomMargin);
        ViewGroup banner = activity.findViewById(com.zensatia.quote.R.id.ad_container);
        AdWait.until(() -> banner.findViewById(R.id.na_title) != null);
        assertEquals("Quote of the day, every day", ((TextView) banner.findViewById(R.id.na_title)).getText().toString());
        View adLayout = activity.findViewById(com.zensatia.quote.R.id.ad_layout);
        // Two seconds of main-looper time let the slide-up finish, leaving the layout at no
        // offset.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0f, adLayout.getTranslationY(), 0.01);
    }

    private static boolean hasNewsSlot() {
        // True once the saved slots text mentions the news banner; the empty default covers the
        // case where nothing is saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ads_mediation", 0).getString("slots", "").contains("news_banner");
    }
}
