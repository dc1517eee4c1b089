package R;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;
import java.util.List;

/**
 * Database handle that hands out statements and cursors. It is Closeable, so callers close it when
 * finished.
 */
public interface SupportDatabase extends Closeable {
    /**
     * Every begin must be paired with endTransaction. Changes persist only if
     * setTransactionSuccessful was called before that.
     */
    void beginTransaction();

    void beginTransactionNonExclusive();

    SupportStatement compileStatement(String sql);

    void execSQL(String sql);

    void execSQLWithArgs(String sql, Object[] bindArgs);

    /**
     * Ends a transaction. If {@link #setTransactionSuccessful()} was
     * called this transaction will be have been marked as successful
     * and all of the changes made during the transaction will be
     * committed. If {@link #setTransactionSuccessful()} was not called there
     * may be no changes to persist.
     */
    void endTransaction();

    /**
     * Returns list of full path to database files.
     * @return the list of attached databases
     */
    List getAttachedDbs();

    /**
     * Returns the full path to the database file.
     * @return The database path.
     */
    String getPath();

    /**
     * Is db locked by current thread boolean.
     *
     * @return the boolean
     */
    boolean isDbLockedByCurrentThread();

    /**
     * Returns true if the database is opened.
     * @return True if the database is opened.
     */
    boolean isOpen();

    /**
     * Query cursor.
     *
     * @param query an object to use as the query, supplying a query and binder to use
     * @return the cursor
     */
    Cursor query(SupportQuery query);

    /**
     * Query cursor.
     *
     * @param query  the query
     * @return the cursor
     */
    Cursor query(String query);

    /**
     * Query cursor.
     *
     * @param query  the query
     * @param cancellationSignal  the cancellationSignal
     * @return the cursor
     */
    Cursor queryWithCancel(SupportQuery query,
            CancellationSignal cancellationSignal);

    /**
     * Reports whether write-ahead logging is on for this database.
     */
    boolean isWriteAheadLoggingEnabled();

    /**
     * Marks the current transaction as successful.
     */
    void setTransactionSuccessful();
}
