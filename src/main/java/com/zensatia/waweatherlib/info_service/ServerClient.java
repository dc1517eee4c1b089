/*
 * get builds the URL from the configured base, queues the call on the shared OkHttp client and
 * parses the body with Gson into the requested type. post is the route back to the main looper,
 * and the collectors also use it to answer from their caches. Each path through get posts the
 * Result once, and always asynchronously.
 */
package com.zensatia.waweatherlib.info_service;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zensatia.waweatherlib.config.WConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches JSON from the news/weather server (WConfig.SERVER_URL) off the main thread and hands
 * the parsed object, or null on any failure, to the main thread.
 */
class ServerClient {
    interface Result<T> {
        void onResult(T value);
    }

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    private static final Gson gson = new Gson();

    static <T> void get(String pathAndQuery, final Class<T> type, final Result<T> result) {
        Request request;
        try {
            // An unparsable base URL or path makes the builder throw; that case becomes a posted
            // null instead of an exception.
            request = new Request.Builder().url(WConfig.SERVER_URL + pathAndQuery).build();
        } catch (Exception e) {
            post(result, null);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(result, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T value = null;
                try {
                    // A non-2xx status leaves the value null, and so does an unreadable or
                    // mismatched body once its stack trace is printed.
                    if (response.isSuccessful()) value = gson.fromJson(response.body().string(), type);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the connection whether or not parsing succeeded.
                    response.close();
                }
                post(result, value);
            }
        });
    }

    static <T> void post(final Result<T> result, final T value) {
        // Each call makes its own Handler, but all of them share the main looper's queue, so posts
        // run in the order they were made.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                result.onResult(value);
            }
        });
    }
}
