package rfp.io;

/**
 * Argument checks.
 */
public final class Preconditions {

    private Preconditions() {}

    /** Returns the argument, or throws a NullPointerException if it is null. */
    public static <T> T checkNotNull(T arg) {
        if (arg == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return arg;
    }
}
