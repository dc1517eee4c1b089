/*
 * Every accessor opens the same private preferences file and writes with apply. Under the
 * SharedPreferences contract, later reads in the process see a write at once, while the disk write
 * happens in the background. Time stamps are taken from System.currentTimeMillis at the moment of
 * the call. saveTicketCount is the only write that notifies listeners, and addTicket goes through
 * it.
 */
package com.zensatia.rewardevent.control.setting;

import android.content.Context;
import android.content.SharedPreferences;

import app.reward.quiz.EventListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** The SDK's stored state: preferences file "EventSDK". Ticket changes go to the listeners. */
public final class SettingStore {
    /** Guarded by its own monitor. */
    public static final ArrayList<EventListener> listeners = new ArrayList<>();

    private SettingStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE);
    }

    public static void saveInitTime(Context context) {
        prefs(context).edit().putLong("INIT_TIME", System.currentTimeMillis()).apply();
    }

    public static void setButtonHideTime(Context context, long time) {
        prefs(context).edit().putLong("BTN_HIDE_TIME", time).apply();
    }

    /** The guide bubble of the button stays closed from now on. */
    public static void closeHint(Context context) {
        prefs(context).edit().putLong("INIT_GUIDE_TIME", System.currentTimeMillis()).apply();
    }

    public static int getTicketCount(Context context) {
        // 0 when nothing has been saved.
        return prefs(context).getInt("EVENT_TICKET", 0);
    }

    public static void saveTicketCount(Context context, int count) {
        prefs(context).edit().putInt("EVENT_TICKET", count).apply();
        // The listeners are copied under the lock and called outside it, so a listener can add or
        // remove listeners without a deadlock or a concurrent-modification error.
        ArrayList<EventListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (EventListener listener : copy) {
            // Each listener gets the key and the new count as text; for example, 5 is passed as
            // "5".
            listener.onEvent("EVENT_TICKET", String.valueOf(count));
        }
    }

    /** Adds delta (negative to spend) to the stored tickets. */
    public static void addTicket(Context context, int delta) {
        // For example, with 3 stored, a delta of -1 saves 2 and the listeners get "2".
        saveTicketCount(context, getTicketCount(context) + delta);
    }

    /** Set when the tickets must be fetched again from the server, cleared after the fetch. */
    public static void setSyncFlag(Context context, boolean flag) {
        prefs(context).edit().putBoolean("SYNC_TICKET", flag).apply();
    }

    public static boolean isSyncFlag(Context context) {
        // False until a sync is requested.
        return prefs(context).getBoolean("SYNC_TICKET", false);
    }

    public static void setCouponIssued(Context context) {
        prefs(context).edit().putLong("COUPON_TIME", System.currentTimeMillis()).apply();
    }

    public static long getCouponIssuedTime(Context context) {
        // 0 means no coupon has been recorded.
        return prefs(context).getLong("COUPON_TIME", 0L);
    }

    public static void setRewardCount(Context context, int count) {
        prefs(context).edit().putInt("REWARD_COUNT", count).apply();
    }

    public static void setRewardGranted(Context context, boolean granted) {
        prefs(context).edit().putBoolean("REWARD_GRANTED", granted).apply();
    }

    public static void setPhoneNumber(Context context, String phone) {
        prefs(context).edit().putString("PHONE_NUM", phone).apply();
    }

    public static void setNickname(Context context, String nickname) {
        prefs(context).edit().putString("NICK_NAME", nickname).apply();
    }

    public static void setTermsAgreed(Context context, boolean agreed) {
        prefs(context).edit().putBoolean("TERMS_AGREE", agreed).apply();
    }

    /** Marks a finished quiz whose result was opened. */
    public static void saveFinishedQuiz(Context context, String quizId) {
        // The stored set is copied before the add, because the set that getStringSet returns must
        // not be modified. Adding an id that is already present changes nothing.
        Set<String> ids = new HashSet<>(prefs(context).getStringSet("FINISHED_QUIZ", new HashSet<>()));
        ids.add(quizId);
        prefs(context).edit().putStringSet("FINISHED_QUIZ", ids).apply();
    }

    public static boolean isQuizEntered(Context context, String quizId) {
        // Reads the same set that saveFinishedQuiz fills, so true means that method ran for this
        // id.
        return prefs(context).getStringSet("FINISHED_QUIZ", new HashSet<>()).contains(quizId);
    }
}
