/*
 * Tests the quote search dialog opened from MainActivity's search button and the share dialogs
 * reached from it, over a data set of 36 quotes. setUp leaves the search dialog open. list, row
 * and search lay out the result RecyclerView through SettingsTest.layout so that view holders
 * exist before a row is read or clicked. The tests cover keyword and #tag searches, recent
 * keywords, favourites that persist in DataManager, and sharing checked quotes as text or as JPEG
 * files exposed through a FileProvider content URI.
 */
package com.zensatia.quote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.lib.utils.Utils;
import com.zensatia.lib.views.ClearEditText;
import com.zensatia.quote.R;
import com.zensatia.quote.Singletons;
import com.zensatia.quote.activities.MainActivity;
import com.zensatia.quote.config.AppSettings;
import com.zensatia.quote.dialog.ItemSearchDialog;
import com.zensatia.quote.model.ShareData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;

import app.guide.ShareDialog;
import app.guide.ShareImageDialog;
import app.storage.DataManager;
import app.storage.Favorites;

@RunWith(RobolectricTestRunner.class)
public class SearchShareTest {
    private MainActivity activity;
    private ItemSearchDialog dialog;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.searchButton).performClick();
        ShadowLooper.idleMainLooper();
        // The latest dialog is the one the search button just opened.
        dialog = (ItemSearchDialog) ShadowDialog.getLatestDialog();
    }

    private RecyclerView list() {
        RecyclerView list = dialog.findViewById(R.id.resultList);
        // The list is laid out on every call so that holders exist for visible positions after the
        // adapter changes.
        SettingsTest.layout(list);
        return list;
    }

    private View row(int position) {
        // This fails with a null holder when the position is past the end or was not laid out.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private int search(String text) {
        ClearEditText input = dialog.findViewById(R.id.searchInput);
        input.setText(text);
        // The search runs as if the keyboard's search key were pressed.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
        return list().getAdapter().getItemCount();
    }

    private String shown() {
        return ((TextView) activity.findViewById(R.id.quoteText)).getText().toString();
    }

    @Test
    public void searchPickShowsQuoteAndKeepsRecentKeywords() {
        // the empty field lists every quote with the current one marked
        assertEquals(36, list().getAdapter().getItemCount());
        // Dark gray on row 0's title marks the current quote. The next row uses another color.
        int dark = activity.getColor(R.color.common_darkgray);
        assertEquals(dark, ((TextView) row(0).findViewById(R.id.title)).getCurrentTextColor());
        assertFalse(dark == ((TextView) row(1).findViewById(R.id.title)).getCurrentTextColor());

        // "life" gives 7 results. The third one, quote id 9, is stored as CURRENT_ITEM with
        // CURRENT_POS 8 and an empty CURRENT_TAG.
        assertEquals(7, search("life"));
        View picked = row(2);
        String text = ((TextView) picked.findViewById(R.id.text_quote)).getText().toString();
        picked.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(text, shown());
        assertEquals(9L, Utils.getLongPref(activity, "CURRENT_ITEM", 0));
        assertEquals(8, Utils.getIntPref(activity, "CURRENT_POS", 0));
        assertEquals("", Utils.getStringPref(activity, "CURRENT_TAG", null));

        // recent keywords: newest first, at most 20, picked and deleted from the list
        for (int i = 0; i < 21; i++) AppSettings.addRecentKeyword(activity, "k" + i);
        AppSettings.addRecentKeyword(activity, "love");
        assertEquals(20, AppSettings.getRecentKeywords(activity).size());
        activity.findViewById(R.id.searchButton).performClick();
        ShadowLooper.idleMainLooper();
        dialog = (ItemSearchDialog) ShadowDialog.getLatestDialog();
        // Dropping and then regaining focus on the empty field makes the dialog list the recent
        // keywords.
        dialog.findViewById(R.id.searchInput).clearFocus();
        assertTrue(dialog.findViewById(R.id.searchInput).requestFocus());
        ShadowLooper.idleMainLooper();
        assertEquals(20, list().getAdapter().getItemCount());
        assertEquals("love", ((TextView) row(0).findViewById(R.id.title)).getText().toString());
        row(1).findViewById(R.id.delete).performClick();
        assertFalse(AppSettings.getRecentKeywords(activity).contains("k20"));
        // Picking "love" puts it into the field and runs the search, which gives 5 results.
        row(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("love", ((TextView) dialog.findViewById(R.id.searchInput)).getText().toString());
        assertEquals(5, list().getAdapter().getItemCount());
    }

    @Test
    public void searchModes() {
        // with no recent keywords, leaving the focused empty field brings the full list back
        View input = dialog.findViewById(R.id.searchInput);
        // With no recent keywords, regaining focus on the empty field shows the message view. The
        // clear button then brings back the full 36-row list.
        input.clearFocus();
        assertTrue(input.requestFocus());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.message).getVisibility());
        dialog.findViewById(R.id.clearButton).performClick();
        assertEquals(View.VISIBLE, list().getVisibility());
        assertEquals(36, list().getAdapter().getItemCount());
        assertEquals(7, search("life"));
        // A # prefix searches by tag. "#courage" gives 12 rows, each with quote text.
        assertEquals(12, search("#courage"));
        for (int i = 0; i < 12; i++) {
            assertTrue(((TextView) row(i).findViewById(R.id.text_quote)).getText().length() > 0);
        }
        // Two favourites, ids 4 and 7, make "#Favorites" return 2 rows and hide the message view.
        Favorites.getInstance(activity).addFavorite(4);
        Favorites.getInstance(activity).addFavorite(7);
        assertEquals(2, search("#Favorites"));
        assertEquals(View.GONE, dialog.findViewById(R.id.message).getVisibility());
        search("nothing-like-this");
        TextView message = dialog.findViewById(R.id.message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("No quotes found.", message.getText().toString());

        // back first clears the search, then closes the dialog
        dialog.findViewById(R.id.backButton).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("", ((TextView) dialog.findViewById(R.id.searchInput)).getText().toString());
        dialog.findViewById(R.id.backButton).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void favouriteCheckboxAddsRemovesAndSurvivesRestart() {
        android.app.NotificationManager notifications = activity.getSystemService(android.app.NotificationManager.class);
        // the main screen posted the shown quote; the checkbox posts it again
        notifications.cancel(1);
        // Rows 2 and 4 of the full list are quote ids 3 and 5, as the Favorites checks below show.
        CheckBox third = row(2).findViewById(R.id.favorite_checkbox);
        third.performClick();
        // the quote notification is posted again
        assertNotNull(shadowOf(notifications).getNotification(1));
        row(4).findViewById(R.id.favorite_checkbox).performClick();
        assertTrue(third.isChecked());
        assertTrue(Favorites.getInstance(activity).isFavorite(3));
        assertTrue(Favorites.getInstance(activity).isFavorite(5));
        third.performClick();
        assertFalse(third.isChecked());
        assertFalse(Favorites.getInstance(activity).isFavorite(3));

        // After a reset the favourites are read back from storage. Quote 5 is still there, and the
        // bookmark count is 1 because quote 3 was removed.
        DataManager.getInstance(activity).reset();
        assertTrue(Favorites.getInstance(activity).isFavorite(5));
        assertEquals(1, DataManager.getInstance(activity).getBookmarks().count());
    }

    private ShareDialog openShare() {
        dialog.findViewById(R.id.buttonShare).performClick();
        ShadowLooper.idleMainLooper();
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        RecyclerView chain = share.findViewById(R.id.quote_chain_list);
        SettingsTest.layout(chain);
        // the shown quote plus a load-more row; more loads the rest of "Meditations" (ids 2-6)
        assertEquals(2, chain.getAdapter().getItemCount());
        chain.findViewHolderForAdapterPosition(1).itemView.performClick();
        SettingsTest.layout(chain);
        assertEquals(6, chain.getAdapter().getItemCount());
        View second = chain.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(((TextView) second.findViewById(R.id.text_quote)).getText().toString().startsWith("The happiness"));
        ((CheckBox) second.findViewById(R.id.checkbox)).setChecked(true);
        return share;
    }

    @Test
    public void shareTextSendsCheckedQuotes() {
        ShareDialog share = openShare();
        // The button closes the share dialog and starts a chooser wrapping ACTION_SEND, whose text
        // holds both checked quotes and the author.
        share.findViewById(R.id.btImg).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(share.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("You have power over your mind") && text.contains("The happiness of your life"));
        assertTrue(text, text.contains("Marcus Aurelius"));
    }

    @Test
    public void shareImageDrawsFilesAndSendsTheirUris() throws Exception {
        ShareDialog share = openShare();
        // The image editor previews one page per checked quote, 2 here, and starts at size
        // "Large".
        share.findViewById(R.id.btTwitter).performClick();
        ShadowLooper.idleMainLooper();
        ShareImageDialog editor = (ShareImageDialog) ShadowDialog.getLatestDialog();
        assertTrue(editor.isShowing());
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) editor.findViewById(R.id.share_preview)).getAdapter().getCount());
        assertEquals("Large", ((TextView) editor.findViewById(R.id.share_size_text)).getText().toString());
        // Clicking the watermark picker ticks its checkbox.
        editor.findViewById(R.id.share_watermark_picker).performClick();
        assertTrue(((CheckBox) editor.findViewById(R.id.share_watermark_checkbox)).isChecked());
        editor.findViewById(R.id.share_launch).performClick();
        // The images are drawn off the main thread, so the chooser is polled up to 100 times at 50
        // ms, about 5 s.
        Intent chooser = null;
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(chooser);
        assertFalse(editor.isShowing());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // the intent the app builds grants the read itself, not only through the platform's migration
        Intent built = new ShareData(ShareData.TYPE_SHARE_IMAGE, uris.toArray(new Uri[0])).getIntent(activity);
        assertTrue((built.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The second URI points at image1.jpg under the cache's share folder, and that file is not
        // empty.
        assertEquals("content://com.zensatia.quote.fileprovider/share/image1.jpg", uris.get(1).toString());
        Context context = activity.getApplicationContext();
        File file = new File(context.getCacheDir(), "share/image1.jpg");
        assertTrue(file.length() > 0);
    }
}
