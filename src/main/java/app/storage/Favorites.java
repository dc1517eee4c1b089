/*
 * Provides favorite operations keyed by reference id, either in an explicit book or in
 * DEFAULT_BOOK. Each operation is forwarded to the bookmark store held by DataManager, which is
 * looked up on every call so that a reset DataManager is picked up.
 */
package app.storage;

import android.content.Context;

public class Favorites {
	private Context context;	
	
	/**
	 * This field is public and not final, so reassigning it changes the book used by every
	 * single-argument method.
	 */
	public static String defaultBook = "DEFAULT_BOOK";
	
	private static Favorites instance;
	
	public static synchronized Favorites getInstance(Context context) {
		if (instance == null) {
			instance = new Favorites(context.getApplicationContext());
		}
		
		return instance;
	}
	
	/**
	 * Unlike getInstance, this public constructor keeps whatever context it is given.
	 */
	public Favorites(Context context) {
		this.context = context;		
	}

	public long addFavorite(long refId) {
		return addFavoriteToBook(refId, defaultBook);
	}

	public long addFavoriteToBook(long refId, String bookId) {
		// Returns the new row id, or -1 when the insert fails. A pair that already exists is added
		// again rather than skipped.
		return DataManager.getInstance(context).getBookmarks().addFavorite(refId, bookId);
	}

	public boolean isFavorite(long lRefId) {
		return isFavoriteInBook(lRefId, defaultBook);
	}
	
	public boolean isFavoriteInBook(long lRefId, String bookId) {		
		return DataManager.getInstance(context).getBookmarks().exists(lRefId, bookId);
	}

	public boolean removeFavorite(long lRefId) {
		return removeFavoriteFromBook(lRefId, defaultBook);
	}

	public boolean removeFavoriteFromBook(long lRefId, String bookId) {			
		// The check lets the result tell callers whether a row existed. A true result comes from
		// this check, not from the delete itself.
		if (isFavoriteInBook(lRefId, bookId) == false)
			return false;
		
		DataManager.getInstance(context).getBookmarks().removeFavorite(lRefId, bookId);
		return true;
	}
}
