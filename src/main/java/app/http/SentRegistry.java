/*
 * Keeps a process-wide list of delivery keys built from the ad id and the session id. Once
 * recorded, the same ad in the same session reads as sent. Every access locks on the list.
 */
package app.http;

import java.util.ArrayList;
import java.util.List;

import app.ad.AdDelivery;

public abstract class SentRegistry {

    private static final List sentKeys = new ArrayList();

    public static boolean contains(AdDelivery item) {
        synchronized (sentKeys) {
            return sentKeys.contains(keyOf(item));
        }
    }

    private static String keyOf(AdDelivery item) {
        // For example, ad id 12 and session id abc give the key "12:abc".
        return (item.getAdId() + ":" + item.getSessionId());
    }

    static void add(AdDelivery item) {
        synchronized (sentKeys) {
            sentKeys.add(keyOf(item));
        }
    }
}
