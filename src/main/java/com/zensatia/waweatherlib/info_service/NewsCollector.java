package com.zensatia.waweatherlib.info_service;

import android.content.Context;
import android.os.SystemClock;

import com.zensatia.waweatherlib.model.NewsPickResponse;

/** Fetches the news list from the news server; answers on the main thread, null on failure. */
public class NewsCollector {
    /** A list fetched within this time is handed out again unless a refresh is forced. */
    private static final long CACHE_MS = 60 * 1000;
    private static NewsCollector instance;
    private NewsPickResponse cached;
    private long cachedAt;

    private NewsCollector() {
    }

    public static synchronized NewsCollector getInstance(Context context) {
        if (instance == null) instance = new NewsCollector();
        return instance;
    }

    public void queryToServer(final NewsResultCallback<NewsPickResponse> callback, boolean forceRefresh) {
        if (!forceRefresh && cached != null && SystemClock.elapsedRealtime() - cachedAt < CACHE_MS) {
            ServerClient.post(callback::refreshSignal, cached);
            return;
        }
        ServerClient.get("/news", NewsPickResponse.class, response -> {
            if (response != null) {
                cached = response;
                cachedAt = SystemClock.elapsedRealtime();
            }
            callback.refreshSignal(response);
        });
    }
}
