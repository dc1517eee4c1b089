/*
 * Keeps one cursor over the current selection of quotes (all quotes, one tag, or bookmarked
 * favorites) and steps through it forwards, backwards, by shuffle or to a given position. setTag
 * swaps the cursor and restores the saved CURRENT_POS, falling back to all quotes when the
 * requested set is empty, and records the current item's id in preferences. currentItem reads
 * whatever row the cursor sits on, clamping an out-of-range position first, and in favorites mode
 * resolves the bookmark row to its quote. The cursor is a static field, so the shared instance
 * from getInstance and any directly constructed navigator move the same cursor.
 */
package app.ui.adapter;

import android.content.Context;
import android.database.Cursor;

import com.zensatia.lib.utils.Utils;
import com.zensatia.quote.R;
import com.zensatia.quote.config.AppSettings;
import com.zensatia.quote.model.QuoteItem;

import app.storage.BookmarkDao;
import app.storage.DataManager;
import app.storage.QuoteDatabase;

public class QuoteNavigator {

    private final Context appContext;
    private final QuoteDatabase quoteDao;
    private final BookmarkDao favoriteDao;

    private static QuoteNavigator instance = null;

    /**
     * Static, so shared by all instances; setTag closes the previous cursor before replacing it.
     */
    private static Cursor cursor;

    /**
     * When true, cursor rows are bookmarks that point to a quote through refId.
     */
    private boolean favoritesMode = false;

    public static synchronized QuoteNavigator getInstance(Context ctx) {
        if (instance == null) {
            // Built from the application context, so the singleton holds no activity.
            instance = new QuoteNavigator(ctx.getApplicationContext());
        }
        return instance;
    }

    public QuoteNavigator(Context context) {
        this.appContext = context.getApplicationContext();
        quoteDao = DataManager.getInstance(context).getQuotes();
        favoriteDao = DataManager.getInstance(context).getBookmarks();
        // Through setTag this also restores CURRENT_POS and writes CURRENT_ITEM.
        setTag(null);   // load all quotes
    }

    public QuoteItem currentItem() {
        if (cursor == null) {
            return null;
        }
        // A position before the first row is restored from the saved CURRENT_POS; if the cursor
        // still sits before the first row, the first row is used.
        if (cursor.getPosition() < 0) {
            cursor.moveToPosition(Utils.getIntPref(appContext, "CURRENT_POS", 0));
            if (cursor.getPosition() < 0) {
                cursor.moveToFirst();
            }
        } else if (cursor.getPosition() >= cursor.getCount()) {
            cursor.moveToPosition(cursor.getCount() - 1);
        }
        QuoteItem item;
        if (favoritesMode) {
            item = QuoteItem.createFromFavorite(cursor, quoteDao);
        } else {
            item = QuoteItem.createFrom(cursor);
        }
        return item;
    }

    /**
     * Matches the id column, or refId in favorites mode, row by row; the cursor's position is
     * restored afterwards, and -1 means no match.
     */
    public int findPosition(long id) {
        int savedPosition = cursor.getPosition();
        int pos = -1;
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            if (!favoritesMode) {
                if (id == cursor.getLong(cursor.getColumnIndex("id"))) {
                    pos = i;
                    break;
                }
            } else {
                if (id == cursor.getLong(cursor.getColumnIndex("refId"))) {
                    pos = i;
                    break;
                }
            }
        }
        cursor.moveToPosition(savedPosition);
        return pos;
    }

    public int getCursorPosition() {
        if (cursor == null) {
            return -1;
        }
        return cursor.getPosition();
    }

    public QuoteItem randomItem() {
        Cursor cursor = null;
        QuoteItem item = null;
        try {
            cursor = quoteDao.queryQuotes();
            if (cursor != null) {
                // Uses its own cursor over all quotes, closed in finally, so the navigation cursor
                // does not move.
                cursor.moveToPosition((Integer) Utils.randomInRange(0, cursor.getCount() - 1));
                item = QuoteItem.createFrom(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;

    }

    public String getTitle() {
        String tag = "";
        if (Utils.isNullOrEmpty(currentTag)) {
            tag = appContext.getResources().getString(R.string.tag_title);
        } else {
            tag = currentTag;
        }
        return tag;
    }

    public void moveToNext(boolean wrap) {
        if (cursor == null) {
            return;
        }
        int index = getCursorPosition();
        // The wrap flag only turns shuffling on; the modulo below wraps in every case. Shuffling
        // jumps ahead a random 0 to count-1 rows and retries when it lands on the same row and
        // more than two rows exist.
        if (AppSettings.shuffle && wrap == true && favoritesMode == false) {
            index = (int) (index + Math.round(Math.random() * (cursor.getCount() - 1)));
            if (cursor.getCount() > 2 && index == getCursorPosition()) {
                moveToNext(wrap);
                return;
            }
        } else {
            index = index + 1;
        }
        // Example: without shuffle at row 4 of 5, (4+1)%5 gives row 0; with shuffle at row 3 and
        // an offset of 4, (3+4)%5 gives row 2.
        moveTo(index % cursor.getCount());
    }

    public void moveToPrevious(boolean wrap) {
        if (cursor == null) {
            return;
        }
        int index = getCursorPosition();
        if (AppSettings.shuffle && wrap == true && favoritesMode == false) {
            index = (int) (index - Math.round(Math.random() * (cursor.getCount() - 1)));
            if (cursor.getCount() > 2 && index == getCursorPosition()) {
                moveToPrevious(wrap);
                return;
            }
        } else {
            index = index - 1;
        }
        // Adding the count before the modulo keeps a negative index in range: from row 0 of 5,
        // (-1+5)%5 gives row 4.
        moveTo((index + cursor.getCount()) % cursor.getCount());
    }

    /**
     * Tag text returned by getTitle; null or empty means all quotes.
     */
    private String currentTag = "";

    public void moveTo(int position) {
        if (cursor == null) {
            return;
        }
        cursor.moveToPosition(position);
    }

    /**
     * Picks a random row of the current cursor, restores the position afterwards, and reduces the
     * returned item's tags to one entry chosen at random from its "||"-separated list.
     */
    public QuoteItem getRandomItemWithRandomTag() {
        if (cursor == null) {
            return null;
        }
        int savedPosition = cursor.getPosition();
        cursor.moveToPosition((Integer) Utils.randomInRange(0, cursor.getCount() - 1));
        QuoteItem item = currentItem();
        String[] tags = item.tags.split("\\|\\|");
        int selectedIndex = (Integer) Utils.randomInRange(0, tags.length - 1);
        item.tags = tags[selectedIndex];

        cursor.moveToPosition(savedPosition);
        return item;
    }

    public boolean setTag(String tag) {
        currentTag = tag;
        if (cursor != null) {
            cursor.close();
        }

        if (Utils.isNullOrEmpty(tag)) {
            cursor = quoteDao.queryQuotes();
            favoritesMode = false;
        } else {
            // Only an exact match with the localized favorites name selects bookmarks.
            if (tag.equals(appContext.getResources().getString(R.string.tag_favorites))) {
                cursor = favoriteDao.queryAll();
                // With no favorites, falls back to all quotes, resets the saved tag, position and
                // item, and returns false so the caller learns the favorites set was not used.
                if (cursor.getCount() == 0) {
                    cursor.close();
                    cursor = quoteDao.queryQuotes();
                    favoritesMode = false;
                    currentTag = "";
                    //fallback to: all quotes
                    com.zensatia.lib.utils.Utils.saveString(appContext, "CURRENT_TAG", "");
                    com.zensatia.lib.utils.Utils.saveInt(appContext, "CURRENT_POS", 0);
                    com.zensatia.lib.utils.Utils.saveLong(appContext, "CURRENT_ITEM", 0L);
                    return false;
                } else {
                    favoritesMode = true;
                }
            } else {
                cursor = quoteDao.queryByTag(tag);
                if (cursor.getCount() == 0) {
                    // A tag with no quotes recurses with an empty string, which loads all quotes
                    // and returns true.
                    return setTag("");
                }
                favoritesMode = false;
                Utils.saveString(appContext, "CURRENT_TAG", tag);
            }
        }
        // The saved position is applied to whichever cursor was loaded, and the id from
        // currentItem, after its clamping, is saved as CURRENT_ITEM.
        cursor.moveToPosition(Utils.getIntPref(appContext, "CURRENT_POS", 0));
        Utils.saveLong(appContext, "CURRENT_ITEM", currentItem().id);
        return true;

    }
}
