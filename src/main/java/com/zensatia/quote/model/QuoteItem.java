/*
 * Holds one quote's fields and builds it from a database cursor. createFrom reads the cursor's
 * current row by column name. createFromFavorite takes the refId from a favorite row, queries the
 * quote by that id through the database, and hands the result to createFrom. A negative id on an
 * empty cursor yields a placeholder item whose title, desc and comment carry an error message; on
 * a non-empty cursor the id is clamped to 0 and the row is read anyway.
 */
package com.zensatia.quote.model;

import app.storage.QuoteDatabase;

import android.database.Cursor;

public class QuoteItem {
    public long id;
    public String title;
    public String desc;
    public String comment;
    public String tags;
    public String speaker;
    public String source;

    public QuoteItem(long id, String title, String desc, String comment, String tags, String speaker, String source) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.comment = comment;
        this.tags = tags;
        this.speaker = speaker;
        this.source = source;
    }


    /**
     * The caller must position the cursor on a row first; tags are read from the column named tag,
     * not tags.
     */
    public static QuoteItem createFrom(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex("id"));

        if (id < 0) {
            if(cursor.getCount() <= 0)
                return new  QuoteItem(0, "오류가 발생했습니다.", "오류가 발생했습니다.", "오류가 발생했습니다.","", "", "");

            id = 0;
        }

        String title = cursor.getString(cursor.getColumnIndex("title"));
        String desc = cursor.getString(cursor.getColumnIndex("desc"));
        String comment = cursor.getString(cursor.getColumnIndex("comment"));
        String tags = cursor.getString(cursor.getColumnIndex("tag"));
        String speaker = cursor.getString(cursor.getColumnIndex("speaker"));
        String source = cursor.getString(cursor.getColumnIndex("source"));
        return new QuoteItem(id, title, desc, comment, tags, speaker, source);
    }


    public static QuoteItem createFromFavorite(Cursor cursor, QuoteDatabase db) {
        long id = cursor.getLong(cursor.getColumnIndex("refId"));

        if (id < 0) {
            if (cursor.getCount() <= 0)
                return new QuoteItem(0, "오류가 발생했습니다.", "오류가 발생했습니다.", "오류가 발생했습니다.", "", "", "");

            id = 0;
        }

        Cursor quoteCursor = db.queryQuoteById(id);
        try {
            return QuoteItem.createFrom(quoteCursor);
        } finally {
            // Closed in finally so the looked-up cursor is released even if createFrom throws; the
            // favorite cursor stays with the caller.
            quoteCursor.close();
        }
    }
}
