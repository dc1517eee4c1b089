/*
 * Robolectric tests drive the settings screen end to end and check dialogs, stored default
 * preferences, started intents and the activity result. Each test calls open, which builds the
 * activity, keeps its controller and looks up the preference fragment by tag; it then clicks
 * preferences through click, which drains the main looper after the click. setUp resets the shared
 * singletons, the pro flag and the billing paid state so no test sees an earlier test's purchase.
 * Tests that call open twice work on the second screen, because the fields are replaced.
 */
package com.zensatia.quote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zensatia.quote.R;
import com.zensatia.quote.Singletons;
import com.zensatia.quote.activities.SettingsActivity;
import com.zensatia.quote.config.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.guide.ThemePickerDialog;
import app.storage.DataManager;
import app.storage.Favorites;
import billing.BillingManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Kept so a test can recreate, pause and resume the same activity after setup.
     */
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity activity;
    /**
     * Looked up by tag only after setup() has returned, so the fragment transaction has already
     * run by the time tests read it.
     */
    private SettingsActivity.SettingsFragment fragment;

    @Before
    public void setUp() throws Exception {
        // Singletons live across tests in the same JVM, so they are reset here to give each test a
        // fresh start.
        Singletons.reset();
        // With the pro flag off, the lock list is built for a non-pro user, and the first test
        // expects exactly 12 entries.
        AppSettings.proFeature = false;
        // An unpaid billing state makes the remove-ads click end in the payment-unavailable toast;
        // only the remove-ads test turns it on.
        BillingManager.setPaidForTest(false);
    }

    @After
    public void tearDown() {
        BillingManager.setPaidForTest(false);
    }

    private void open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so the fragment
        // and any dialog shown at start exist on return; tests pass null when they need no extras.
        controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        activity = controller.get();
        fragment = (SettingsActivity.SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("MyPreferenceFragment");
    }

    /**
     * findPreference returns null for an unknown key, so a wrong key fails here with a
     * NullPointerException.
     */
    private void click(String key) {
        fragment.findPreference(key).performClick();
        // A click can post dialogs and fragment transactions to the main looper; idling it runs
        // that work before the test asserts.
        ShadowLooper.idleMainLooper();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Gives the view an exact width of 1080 and a height of at most 5000 before laying it out, so
     * a RecyclerView has bounds and binds holders for its first rows.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, 5000);
    }

    @Test
    public void screenShowsPreferencesAndLockSettingOpensTheLockList() {
        // The lock_setting extra makes the screen open the lock list dialog at start, which the
        // check on the preference dialog tag confirms.
        open(new Intent().putExtra("lock_setting", true));
        for (String key : new String[]{"pref_theme", "pref_shuffle", "pref_tts", "pref_fontsize", "pref_lock", "pref_email",
                "pref_review", "pref_share", "pref_delete_favorite", "pref_guide", "pref_license", "pref_profeature",
                "pref_terms_of_use", "pref_privacy", "pref_default_adschedule", "pref_tts_guide", "pref_myapps"}) {
            assertNotNull(key, fragment.findPreference(key));
        }
        // the event SDK is off and the admin category always goes
        assertNull(fragment.findPreference("pref_reward_cat"));
        assertNull(fragment.findPreference("pref_admin_cat"));
        assertEquals("1.0", fragment.findPreference("pref_version").getSummary());
        assertEquals("Remove ads", fragment.findPreference("pref_profeature").getTitle());
        // non-pro users lose the first and last lock intervals
        ListPreference lock = fragment.findPreference("pref_lock");
        // 12 entries with values 1 to 12 fit the 14 entries a paid user sees: the two dropped
        // intervals are the first and the last.
        assertEquals(12, lock.getEntries().length);
        assertEquals("1", lock.getEntryValues()[0]);
        assertEquals("12", lock.getEntryValues()[11]);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG"));
    }

    @Test
    public void themePickIsStoredAndRead() {
        open(null);
        // No theme is stored yet, so the picker opens with its auto checkbox ticked.
        click("pref_theme");
        ThemePickerDialog dialog = (ThemePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.CheckBox) dialog.findViewById(R.id.auto_checkbox)).isChecked());
        RecyclerView list = dialog.findViewById(R.id.list_theme);
        assertEquals(31, list.getAdapter().getItemCount());
        // Without this layout pass, findViewHolderForAdapterPosition would find no holder for
        // position 2.
        layout(list);
        // The swatch at adapter position 2 is stored as "2", which ties the saved value to the
        // position in the list.
        View swatch = list.findViewHolderForAdapterPosition(2).itemView;
        swatch.performClick();
        // a second quick tap before the list lays out again
        swatch.performClick();
        // Two quick taps on the same swatch still leave auto mode off, so the second tap does not
        // switch auto mode back on.
        assertFalse(((android.widget.CheckBox) dialog.findViewById(R.id.auto_checkbox)).isChecked());
        // Clicking the button with id btnShare saves the pick under the pref_theme key.
        dialog.findViewById(R.id.btnShare).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2", prefs().getString("pref_theme", null));
        // Reading the preferences back checks that the stored "2" maps to basic_color_2.
        AppSettings.loadPreferences(prefs(), activity);
        assertEquals(activity.getColor(R.color.basic_color_2), AppSettings.theme.getColor());
    }

    @Test
    public void guidePagesThroughClosesAndReopens() {
        open(null);
        click("pref_guide");
        androidx.fragment.app.DialogFragment guide = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("UserGuideDialogFragment");
        View view = guide.getView();
        ViewPager pager = view.findViewById(R.id.pager);
        assertEquals(6, pager.getAdapter().getCount());
        // One click more than needed: 5 clicks from page 0 reach the last index, 5, and the sixth
        // click must not move past it.
        for (int i = 0; i < 6; i++) view.findViewById(R.id.next_button).performClick();
        assertEquals(5, pager.getCurrentItem());
        assertEquals(View.VISIBLE, view.findViewById(R.id.done_button).getVisibility());
        Spanned terms = (Spanned) ((android.widget.TextView) view.findViewById(R.id.dlg_tos_view_policy)).getText();
        // Both policy links live in one text as URL spans; they are joined before the check, so
        // their order does not matter.
        URLSpan[] links = terms.getSpans(0, terms.length(), URLSpan.class);
        assertEquals(2, links.length);
        assertTrue(links[0].getURL() + links[1].getURL(), (links[0].getURL() + links[1].getURL()).contains("privacy_quote_eng.htm"));
        assertTrue((links[0].getURL() + links[1].getURL()).contains("quote_service_usage_eng.html"));
        view.findViewById(R.id.done_button).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("UserGuideDialogFragment"));

        // the close listener cleared the guard, so the guide opens again; a slide closes it
        click("pref_guide");
        guide = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("UserGuideDialogFragment");
        View sheet = guide.getView().findViewById(R.id.bottom_sheet_container);
        // The sheet is given an 800-pixel height if it has none, so the touch points fall inside
        // it.
        if (sheet.getHeight() == 0) sheet.layout(0, 0, 1080, 800);
        long t = SystemClock.uptimeMillis();
        // A press at y 1 and a move to y 700 within 50 ms make a downward drag of 699 pixels,
        // which the sheet treats as a slide to close.
        sheet.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 1, 700, 0));
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("UserGuideDialogFragment"));
    }

    @Test
    public void guideKeepsItsModeAndPageDotsWhenRebuilt() {
        open(null);
        click("pref_guide");
        // One next click before the rebuild moves the guide off its first page; after recreate the
        // done button still reads "Close".
        activity.getSupportFragmentManager().findFragmentByTag("UserGuideDialogFragment").getView().findViewById(R.id.next_button).performClick();
        activity = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.Fragment guide = activity.getSupportFragmentManager().findFragmentByTag("UserGuideDialogFragment");
        View view = guide.getView();
        assertEquals("Close", ((android.widget.TextView) view.findViewById(R.id.done_button)).getText().toString());
        // pages made after the rebuild keep their own dots: page 3 stays lit as the next page
        view.findViewById(R.id.next_button).performClick();
        view.findViewById(R.id.next_button).performClick();
        ShadowLooper.idleMainLooper();
        // FragmentPagerAdapter tags each page fragment "android:switcher:" plus the pager id and
        // the item id, so this finds page 3 in the guide's child manager.
        androidx.fragment.app.Fragment third = guide.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":3");
        assertNotNull(third.getView().findViewById(R.id.page_dot).getBackground());
    }

    @Test
    public void licenceDialogShowsThroughDialogFactory() {
        open(null);
        click("pref_license");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The licence dialog's only tested button is the negative one, labelled "Close"; clicking
        // it must dismiss the dialog.
        assertEquals("Close", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void adScheduleChoiceIsStoredAndSummarised() {
        open(null);
        click("pref_default_adschedule");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // 24 entries, one per hour: position 9 is 09:00 and position 18 is 18:00.
        assertEquals(24, list.getAdapter().getCount());
        // The hours are picked out of order (18, then 9), yet they are stored and summarised as
        // "09:00,18:00", so the saved list is ordered by hour.
        list.performItemClick(null, 18, 18);
        list.performItemClick(null, 9, 9);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("09:00,18:00", prefs().getString("pref_default_adschedule", null));
        assertEquals("09:00,18:00", fragment.findPreference("pref_default_adschedule").getSummary());
    }

    @Test
    public void deleteAllFavouritesAsksThenEmptiesBookmarks() {
        open(null);
        // The favourites store and the bookmark count read the same data, so two favourites show
        // as a bookmark count of 2.
        Favorites.getInstance(activity).addFavorite(3);
        Favorites.getInstance(activity).addFavorite(5);
        click("pref_delete_favorite");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative answer leaves both bookmarks in place; the positive answer on the second
        // ask removes all of them.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, DataManager.getInstance(activity).getBookmarks().count());
        click("pref_delete_favorite");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, DataManager.getInstance(activity).getBookmarks().count());
        assertFalse(Favorites.getInstance(activity).isFavorite(3));
    }

    @Test
    public void removeAdsIsRefusedUnpaidAndRestoresLockListOncePaid() {
        open(null);
        // While unpaid, the click shows a toast and leaves pref_profeature false, so the lock list
        // keeps its 12 entries.
        click("pref_profeature");
        assertEquals("Payment is not available on this device.", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("pref_profeature", false));
        assertEquals(12, ((ListPreference) fragment.findPreference("pref_lock")).getEntries().length);

        // only the test sets the stand-in to paid; the purchase query on resume then applies it
        BillingManager.setPaidForTest(true);
        // Pausing and then resuming runs onResume again, which makes the purchase query that
        // applies the paid state: 14 lock entries and the title "Thank you".
        controller.pause().resume();
        assertTrue(prefs().getBoolean("pref_profeature", false));
        assertEquals(14, ((ListPreference) fragment.findPreference("pref_lock")).getEntries().length);
        assertEquals("Thank you", fragment.findPreference("pref_profeature").getTitle());

        // Once paid, the same preference opens a thank-you dialog instead of starting a purchase.
        click("pref_profeature");
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        assertEquals("Thank you for your purchase!", shadowOf(thanks).getTitle().toString());
    }

    @Test
    public void linksSendTheirIntents() {
        open(null);
        // Each pair holds a preference key and the data string of the ACTION_VIEW intent its click
        // must start.
        String[][] views = {
                {"pref_terms_of_use", "http://maker.example/service_usage/quote_service_usage_eng.html"},
                {"pref_privacy", "https://maker.example/privacy/service/privacy_quote_eng.htm"},
                {"pref_review", "market://details?id=com.zensatia.quote"},
                {"pref_myapps", "market://search?q=pub:Zensatia%20Corporation"}};
        for (String[] view : views) {
            click(view[0]);
            // getNextStartedActivity takes started intents in order, so each loop pass reads the
            // intent its own click started.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(view[0], Intent.ACTION_VIEW, intent.getAction());
            assertEquals(view[1], intent.getDataString());
        }
        click("pref_email");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("support@maker.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        click("pref_share");
        // The share text is wrapped in a chooser; the inner intent is read from EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://help.example/"));
        click("pref_tts_guide");
        assertEquals("Text-to-speech guide", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void backAndCloseReturnResult5470() {
        open(null);
        // The close button and the back key both set result code 5470 and finish the activity; the
        // second open replaces the activity field, so the two paths are checked on separate
        // screens.
        activity.findViewById(R.id.closeButton).performClick();
        assertEquals(5470, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        open(null);
        activity.onBackPressed();
        assertEquals(5470, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
