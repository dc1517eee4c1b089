package rfp.io;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Hash code and collection helpers.
 */
public final class HashUtil {

    private static final int HASH_MULTIPLIER = 31;

    private HashUtil() {}

    /** Folds the hash code of the object (0 for null) into the accumulator. */
    public static int hash(Object object, int accumulator) {
        return accumulator * HASH_MULTIPLIER + (object == null ? 0 : object.hashCode());
    }

    /** Returns an empty queue with room for the given number of elements. */
    public static Queue createQueue(int size) {
        return new ArrayDeque(size);
    }
}
