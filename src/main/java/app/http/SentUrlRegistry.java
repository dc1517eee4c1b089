package app.http;

import java.util.ArrayList;
import java.util.List;

public abstract class SentUrlRegistry {

    /**
     * Exists only in memory and is lost when the process ends. Duplicates are kept, and lookups
     * scan the whole list.
     */
    private static final List sentStrings = new ArrayList();

    public static void add(String key) {
        synchronized (sentStrings) {
            sentStrings.add(key);
        }
    }

    public static boolean contains(String key) {
        synchronized (sentStrings) {
            return sentStrings.contains(key);
        }
    }
}
