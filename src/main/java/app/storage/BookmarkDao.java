/*
 * Stores favorites, each a reference id paired with a book id, in a SQLite table managed by an
 * open helper at schema version 1. open must run before any query or write, because all of them
 * use the db field it sets. Queries return cursors already moved to the first row. The visited
 * table is created alongside the favorites table, but nothing here reads from it or writes to it.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class BookmarkDao {
	private final Context context;
	private BookmarkOpenHelper helper;
	protected SQLiteDatabase db;

	public BookmarkDao(Context context, String dbname) {
		this.context = context;
		// With version 1, onUpgrade runs only when an existing file reports a lower schema
		// version.
		helper = new BookmarkOpenHelper(context, dbname, null, 1);
	}

	private static class BookmarkOpenHelper extends SQLiteOpenHelper {

		public BookmarkOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}
		
		static String createFavoriteTable = "create table favoratie (id integer primary key autoincrement, bookId text , refId integer  );";
		static String createVisitedTable = "create table visitied (id integer primary key autoincrement, refId integer  );";
		
		@Override
		public void onCreate(SQLiteDatabase db) {
	        // Errors such as a table that already exists are swallowed; an exception from the
	        // first statement also skips the second.
	        try
	        {
	            db.execSQL(createFavoriteTable);
	            db.execSQL(createVisitedTable);
	        }
	        catch(Exception e)
	        {
	        }
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w("DBHelper",  
					"Upgrading from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");

			try {
				// Dropping and then recreating both tables discards every stored favorite on
				// upgrade.
				db.execSQL(String.format("DROP TABLE IF EXISTS %s;", "favoratie"));
				db.execSQL(String.format("DROP TABLE IF EXISTS %s;", "visitied"));
			} catch (Exception e) {
			}

			onCreate(db);
		}
	}


	public BookmarkDao open() {
		db = helper.getWritableDatabase();
		return this;
	}

	public void close() {
		db.close();
	}

	public int count() {
		// Counts by loading every row; the cursor is closed here so the caller has nothing to
		// release.
		Cursor cursor = queryAll();
		int count = 0;
		if (cursor != null) {
			count = cursor.getCount();
		    cursor.close();
		}
		return count;
	}
	
	public boolean exists(long lRefId, String bookId) {
		Cursor cursor = queryFavorite(lRefId, bookId);
		if (cursor != null) {
			cursor.moveToFirst();		
		}
		
		// Returns true when at least one row matches both ids, so duplicate rows still give true.
		boolean bResult = cursor.getCount() > 0;
		cursor.close();

		return bResult;
	}
	
	public long addFavorite(long lRefId, String bookid) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("refId", lRefId);
		initialValues.put("bookId", bookid);
		// Returns the new row id, or -1 if the insert fails. Nothing stops a duplicate pair, so
		// each call adds another row.
		return db.insert("favoratie", null, initialValues);
	}
	
	public boolean deleteById(long id) {
		// Returns true when at least one row was removed; id is numeric, so it is joined directly
		// into the clause.
		return db.delete("favoratie", "id = " + id, null) > 0;
	}

	public boolean deleteAll() {
		return db.delete("favoratie", null, null) > 0;

	}

	public Cursor queryAll() {
		Cursor mCursor = db.query("favoratie", 
				new String[] { "refId", "bookId", "id"}, null, null, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	public Cursor queryFavorite(long refId, String bookId) {

		// refId is a long and is written into the clause directly, while bookId goes through a
		// bound argument.
		Cursor mCursor = db.query("favoratie", 
				new String[] { "refId", "bookId", "id"}, 
				"refId = " + refId + " AND bookId = ?", 
				new String[] { String.valueOf(bookId) }, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}
	
	public void removeFavorite(long lRefId, String bookId) {
		long id = -1;
		
		Cursor cursor = queryFavorite(lRefId, bookId);
		if (cursor != null && cursor.getCount() > 0) {
			// Only the first matching row's id is taken, so when a pair is duplicated one call
			// removes only one row.
			id = cursor.getLong(cursor.getColumnIndex("id"));
		}

		cursor.close();
		// An id of -1 means no row matched, and nothing is deleted.
		if (id < 0) {
			return;
		}
		
		deleteById(id);
	}
}
