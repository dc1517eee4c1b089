/*
 * Keeps a process-wide list of sent URLs, matched by exact string equality, with every access
 * locked on the list.
 */
package app.http;

import java.util.ArrayList;
import java.util.List;

public abstract class SentUrlRegistry {

    private static final List sentUrls = new ArrayList();

    public static void add(String url) {
        synchronized (sentUrls) {
            sentUrls.add(url);
        }
    }

    public static boolean contains(String url) {
        synchronized (sentUrls) {
            return sentUrls.contains(url);
        }
    }
}
