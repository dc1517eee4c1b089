/*
 * Holds one shared pair of open databases, quotes and bookmarks, for the whole application. Both
 * are created and opened on the first getInstance call. closeAll closes both and makes the getters
 * return null. reset also drops the singleton, so the next getInstance opens both again.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.preference.PreferenceManager;

public class DataManager {

	private Context context;
	
    private BookmarkDao bookmarkDb;	
	private QuoteDatabase quoteDb;
	
	
	private static DataManager instance;

	public static synchronized DataManager getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the singleton holds no reference to an activity.
			instance = new DataManager(context.getApplicationContext());
		}

		return instance;
	}

	private DataManager(Context context) {
		this.context = context.getApplicationContext();
		init();
	}

	private void init() {
		Context context = this.context;
		Resources res = context.getResources();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);		
		// string resource holding the default quote database name
		String dbName = prefs.getString("pref_quote", res.getString(2131886741));		
		
		quoteDb = new QuoteDatabase(context, dbName);
		quoteDb.open();
		
		bookmarkDb = new BookmarkDao(context, "bookmark.db");
		bookmarkDb.open();		    
	}

	public void closeAll() {
		if (quoteDb != null) {
			quoteDb.close();
		}
		
		if (bookmarkDb != null) {
			bookmarkDb.close();
		}
		
		// Nulling the fields makes a second closeAll do nothing rather than close again.
		bookmarkDb = null;
		quoteDb = null;
	}

	public synchronized void reset() {
		closeAll();
		// After this, getInstance builds a fresh instance, while any reference kept to the old one
		// sees null databases.
		instance = null;
	}

	public BookmarkDao getBookmarks() {
		return bookmarkDb;
	}

	public QuoteDatabase getQuotes() {
		return quoteDb;
	}

}
