/* Stand-in for Firebase Cloud Messaging (not served): records topic subscriptions; no messages arrive. */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Set<String> topics = new LinkedHashSet<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    /**
     * This succeeds at once here. FCM's task completes later and can fail.
     */
    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return new Task<>(true);
    }

    public Set<String> getTopics() {
        return topics;
    }
}
