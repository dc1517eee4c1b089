/*
 * Tests MainActivity against the bundled quote database: stepping and wrapping through quotes,
 * applying theme and font size on start and after Settings returns, restoring a tag picked in
 * search, the alarm, news and search buttons, copying the database once per version code, the
 * empty fresh quote table, and the gift button enabled by the app config. Each test resets the
 * static singletons first and reads the screen through shown().
 */
package com.zensatia.quote.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.zensatia.lib.utils.Utils;
import com.zensatia.quote.MainLooper;
import com.zensatia.quote.R;
import com.zensatia.quote.Singletons;
import com.zensatia.quote.context.WApplication;
import com.zensatia.rewardevent.EventSDK;
import com.zensatia.waalarmlib.ui.AlarmSetActivity;
import com.zensatia.waweatherlib.activities.NewsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.storage.DataManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The first two quotes in the order the database serves them; the tests depend on that order.
     */
    private static final String FIRST = "You have power over your mind, not outside events. Realize this, and you will find strength.";
    private static final String SECOND = "The happiness of your life depends upon the quality of your thoughts.";

    @Before
    public void setUp() throws Exception {
        // Clears the static singletons so this test gets new stores bound to its own Application.
        Singletons.reset();
    }

    private static String shown(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.quoteText)).getText().toString();
    }

    @Test
    public void startShowsFirstQuoteAndStepsThroughQuotes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(FIRST, shown(activity));
        assertEquals("Marcus Aurelius", ((TextView) activity.findViewById(R.id.speakerText)).getText().toString());

        activity.findViewById(R.id.nextButton).performClick();
        assertEquals(SECOND, shown(activity));
        activity.findViewById(R.id.previousButton).performClick();
        // Previous after next returns to the first quote, so the two buttons step the same list in
        // opposite directions.
        assertEquals(FIRST, shown(activity));
        // previous from the first wraps to the last quote
        activity.findViewById(R.id.previousButton).performClick();
        assertEquals("It does not matter how slowly you go as long as you do not stop.", shown(activity));
        // After wrapping, the stored temporary tag holds the last quote's tags joined by "||".
        assertEquals("work||courage", Utils.getStringPref(activity, "CURRENT_TEMPORARY_QUOTE_TAG", ""));
    }

    @Test
    public void themeAndFontSizeApplyAndChangeWhenSettingsReturn() {
        Context app = RuntimeEnvironment.getApplication();
        // Theme and font size are stored as strings before the activity is built, since they are
        // applied at creation.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_theme", "1").putString("pref_fontsize", "16.0").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView quote = activity.findViewById(R.id.quoteText);
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(0xFFECEDE8, ((ColorDrawable) root.getBackground()).getColor());
        assertEquals(Color.BLACK, quote.getCurrentTextColor());
        // The text size is compared in pixels: 16 sp converted through the display metrics, within
        // 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, app.getResources().getDisplayMetrics()), quote.getTextSize(), 0.01);

        // The theme changes while Settings is open; the result for the intent it started is then
        // delivered with request code 5470 and no data, and the same root view must show the new
        // colors, so they are reapplied without recreating the activity.
        activity.findViewById(R.id.settingsButton).performClick();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_theme", "2").commit();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 5470, null);
        assertEquals(0xFF37474F, ((ColorDrawable) root.getBackground()).getColor());
        assertEquals(Color.WHITE, quote.getCurrentTextColor());
    }

    @Test
    public void startReturnsToTheTagPickedInSearch() {
        Context app = RuntimeEnvironment.getApplication();
        // as the search dialog leaves them: the tag, and the place within its list
        Utils.saveString(app, "CURRENT_TAG", "love");
        // Position 1 is the second quote in the "love" list, as the search dialog would leave it.
        Utils.saveInt(app, "CURRENT_POS", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("There is no remedy for love but to love more.", shown(activity));
    }

    @Test
    public void alarmAndNewsButtonsOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.alarmButton).performClick();
        assertEquals(AlarmSetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.newsButton).performClick();
        assertEquals(NewsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quotePickedInSearchIsShown() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.searchButton).performClick();
        // Idles the looper so the dialog is shown before it is read.
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.resultList);
        // A RecyclerView creates its view holders only during layout, so it is measured and laid
        // out on a 1080 by 5000 area; without this, position 2, the third result, would have no
        // holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // Picking a result closes the dialog and shows that quote on the main screen.
        assertFalse(dialog.isShowing());
        assertEquals("Waste no more time arguing about what a good man should be. Be one.", shown(activity));
    }

    @Test
    public void databaseIsCopiedOncePerVersionCode() throws Exception {
        // The application has already started by this point, so the copy and the stored version
        // code are checked as that start left them.
        Context context = RuntimeEnvironment.getApplication();
        File db = context.getDatabasePath("quote.db");
        assertTrue(db.exists());
        assertEquals(Utils.getVersionCode(context), Utils.getIntPref(context, "PROCESSED_VERSION_CODE", -1));

        // a second start of the same version keeps the local copy
        db.setLastModified(1_000_000L);
        startAgain(context);
        assertEquals(1_000_000L, db.lastModified());

        // a newer version code copies the bundled database again
        Utils.saveInt(context, "PROCESSED_VERSION_CODE", 0);
        startAgain(context);
        assertTrue(db.lastModified() > 1_000_000L);
        assertEquals(Utils.getVersionCode(context), Utils.getIntPref(context, "PROCESSED_VERSION_CODE", -1));
    }

    @Test
    public void withoutTheBundledCopyTheFreshQuoteTableServesSearches() {
        Context context = RuntimeEnvironment.getApplication();
        // The store is reset and the database file removed, so the next access has only a newly
        // created, empty quote table, and searching it finds nothing.
        DataManager.getInstance(context).reset();
        context.deleteDatabase("quote.db");
        Cursor found = DataManager.getInstance(context).getQuotes().searchQuotes("mind");
        assertEquals(0, found.getCount());
        found.close();
    }

    @Test
    public void giftButtonShowsWhenTheAppConfigEnablesTheEvent() throws Exception {
        // EventSDK is reset so the gift button depends on the config fetched in this test.
        EventSDK.reset();
        Context app = RuntimeEnvironment.getApplication();
        // the app config comes from the local config server at the app's start
        waitFor(() -> Utils.isEventSdkEnabled(app));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup gift = activity.findViewById(R.id.giftButtonContainer);
        waitFor(() -> gift.getChildCount() == 1);
    }

    /**
     * Gives the app config and the quiz server up to 5 s, driving the main looper meanwhile.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        MainLooper.waitFor("the app config and the quiz server", 5000, condition);
    }

    /**
     * Repeats the app start without a new Robolectric Application: a second WApplication is
     * attached to the existing context by reflection, since attachBaseContext is protected, and
     * initialize() then runs its start logic against the same files and preferences.
     */
    private static void startAgain(Context base) throws Exception {
        WApplication app = new WApplication();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, base);
        app.initialize();
    }
}
