/*
 * A SQL string paired with the step that binds its arguments.
 */
package R;

public interface SupportQuery {
    void bindTo(StatementBinder statement);

    String getSql();
}
