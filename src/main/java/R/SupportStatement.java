/*
 * A binder that can also run as an insert or as an update/delete.
 */
package R;

public interface SupportStatement extends StatementBinder {
    long executeInsert();

    int executeUpdateDelete();
}
