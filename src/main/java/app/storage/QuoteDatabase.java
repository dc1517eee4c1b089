/*
 * Reads quotes and categories from a SQLite file whose name comes from a preference. It offers
 * full, by-id, keyword and tag queries, all returning cursors already positioned on the first row.
 * open must be called before any query. If the full quote query fails, resetDatabase closes the
 * connection, deletes the file, copies a fresh one from the assets under db/ and restarts the app.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.zensatia.lib.utils.FileUtils;
import com.zensatia.lib.utils.Utils;

public class QuoteDatabase {

	private final Context context;
	private QuoteOpenHelper helper;
	protected SQLiteDatabase db;
	
	public QuoteDatabase(Context context, String dbname) {
		this.context = context;
		// With version 1, onUpgrade runs only for a file that reports a lower schema version.
		helper = new QuoteOpenHelper(context, dbname, null, 1);
	}

	/**
	 * The columns are id followed by six text fields. The queries below request them in this same
	 * order, so index 0 is id and index 6 is tag.
	 */
	private static final String createQuoteTable = String.format(
					"create table %s (%s integer primary key autoincrement, %s text  , %s text  , %s text  , %s text  , %s text  , %s text  );",
					"quote", "id", "title", "desc", "comment",  "speaker",  "source",  "tag");
	
	private static class QuoteOpenHelper extends SQLiteOpenHelper {

		public QuoteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}
	

		final static String createCategoryTable = "create table category (id integer primary key autoincrement, category text  , num integer  );";
		
		
		@Override
		public void onCreate(SQLiteDatabase db) {
	        // Errors are swallowed so that opening still succeeds; an exception from the first
	        // statement also skips the category table.
	        try
	        {
	            db.execSQL(createQuoteTable);
	            db.execSQL(createCategoryTable);
	        }
	        catch(Exception e)
	        {
	        }
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w("QDBHelper",  
					"Upgrading from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
			
			// Both tables are dropped and then recreated, so an upgrade discards every quote and
			// category.
			db.execSQL("DROP TABLE IF EXISTS quote;");
			db.execSQL(String.format("DROP TABLE IF EXISTS %s;", "category"));

			onCreate(db);
		}
	}


	public QuoteDatabase open() {
		db = helper.getWritableDatabase();
		return this;
	}

	public void close() {
		db.close();
	}

	public Cursor queryQuotes() { 
		Cursor mCursor = null;
		try {
			mCursor = db.query("quote", 
					new String[] { "id", "title", "desc", "comment", "speaker", "source", "tag" }, 
					null, null, null, null, null);

			if (mCursor != null) {
				mCursor.moveToFirst();
			}			
		} catch (Exception e) {
			// Any failure of this query, such as a missing quote table, triggers the full reset
			// and returns null, so callers must handle a null cursor.
			resetDatabase();
			return null;
		}

		return mCursor;
	}

	public Cursor queryCategories() {
		Cursor mCursor = db.query("category", 
				new String[] { "id", "category", "num" }, null, null, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}


	public Cursor queryQuoteById(long id) {

		// id is a long and is concatenated directly; no match gives an empty cursor, not null.
		Cursor mCursor = db.query("quote", 
				new String[] { "id", "title", "desc", "comment", "speaker", "source", "tag" }, 
				"id = " + id,
				null, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	public Cursor searchQuotes(String keyword) {
		// The keyword is wrapped in % on both sides so it matches anywhere. For example, "love"
		// becomes %love% and is bound to both title and desc. A % or _ inside the keyword still
		// acts as a wildcard.
		String pattern = "%" + keyword + "%";
		Cursor mCursor = db.query("quote", 
				new String[] { "id", "title", "desc", "comment", "speaker", "source", "tag" },
				"title LIKE ? OR desc LIKE ?", 
				new String[] { pattern, pattern }, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	public Cursor queryByTag(String tag) {
		// The tag is matched as a substring, so "art" also matches a tag value of "party".
		Cursor mCursor = db.query("quote", 
				new String[] { "id", "title", "desc", "comment", "speaker", "source", "tag" },
				"tag LIKE ?",
				new String[] { "%" + tag + "%" }, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}
	
    public void resetDatabase()
    {
        // The connection is closed before the file is deleted; close errors are ignored so the
        // reset still continues.
        try {
        	if (db != null) {
        		db.close();
        	}
		} catch (Exception e) {
		}
  
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    	Resources res = context.getResources();

		// string resource holding the default quote database name
		String dbName = prefs.getString("pref_quote", res.getString(2131886741));
	
        //delete the database file
		FileUtils.deleteFile(context.getDatabasePath(dbName).getAbsolutePath());
		
        //copy database again from asset
        FileUtils.copyAssetToFile(context, "db/"+dbName, context.getDatabasePath(dbName).getAbsolutePath(), true);
        
        // The restart comes after the copy, because this instance's connection has already been
        // closed.
        Utils.restartApp(context, true);
    }
}
