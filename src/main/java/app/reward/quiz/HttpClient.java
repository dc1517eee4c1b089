/*
 * Holds an OkHttpClient, a base URL, query parameters, headers and an optional JSON body, and
 * starts one HttpRequestTask on the AsyncTask thread pool per get or post call. The task reads
 * jsonBody, headers and httpClient from this instance only when it runs in the background. So a
 * later get, post or setHeaders on the same instance can change what an earlier, not yet started
 * request sends. Results reach the caller through ResultCallback, and a failure to start the task
 * is reported on mainHandler.
 */
package app.reward.quiz;

import android.os.AsyncTask;
import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class HttpClient {
    /**
     * Created when the class is first initialized and bound to that thread's Looper, which must
     * exist.
     */
    public static final Handler mainHandler = new Handler();
    /**
     * Values may be single objects or Lists; buildQueryString expands Lists into repeated keys.
     */
    public final HashMap queryParams;
    public OkHttpClient httpClient;
    public final HashMap headers;
    public String baseUrl;
    /**
     * Null selects GET in HttpRequestTask; any other value selects a JSON POST.
     */
    public String jsonBody;

    public HttpClient(String url) {
        httpClient = null;
        baseUrl = null;
        queryParams = new HashMap();
        headers = new HashMap();
        jsonBody = null;
        // Connect, read and write each time out after 5 seconds.
        this.httpClient = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).writeTimeout(5, TimeUnit.SECONDS).build();
        baseUrl = url;
    }

    public final void get(ResultCallback resultCallback, ParamMap paramMap) {
        jsonBody = null;
        // A null map keeps the parameters from the previous call.
        if (paramMap != null) {
            queryParams.clear();
            queryParams.putAll(paramMap);
        }
        String query = buildQueryString();
        try {
            new HttpRequestTask(this, baseUrl, query, resultCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } catch (Exception e) {
            // The failure is posted rather than called directly, so the callback still runs later
            // on mainHandler's thread.
            mainHandler.post(new RequestFailedRunnable(resultCallback));
        }
    }

    public final void post(ResultCallback resultCallback, String body) {
        // A null body becomes an empty string, which still makes the request a POST.
        if (body == null) {
            body = "";
        }
        jsonBody = body;
        // Parameters are not changed here, so the query from the last get call is reused.
        String query = buildQueryString();
        try {
            new HttpRequestTask(this, baseUrl, query, resultCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } catch (Exception e) {
            mainHandler.post(new RequestFailedRunnable(resultCallback));
        }
    }

    public final void setHeaders(HashMap newHeaders) {
        headers.clear();
        headers.putAll(newHeaders);
    }

    // List values repeat the key once per element.
    public final String buildQueryString() {
        // No parameters yields null, and HttpRequestTask then requests the bare base URL. Example:
        // ids=[1,2] and q="a b" give ids=1&ids=2&q=a+b, in HashMap iteration order rather than
        // insertion order.
        if (queryParams.size() <= 0) {
            return null;
        }
        StringBuilder queryBuilder = new StringBuilder();
        for (Map.Entry entry : (Set<Map.Entry>) queryParams.entrySet()) {
            // Entries with a null key or a null value are skipped.
            if (!(entry.getKey() == null || entry.getValue() == null)) {
                if (entry.getValue() instanceof List) {
                    Iterator it = ((List) entry.getValue()).iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        if (queryBuilder.length() > 0) {
                            queryBuilder.append("&");
                        }
                        String key = entry.getKey().toString();
                        try {
                            key = URLEncoder.encode(key, "UTF-8");
                            String value = next.toString();
                            try {
                                value = URLEncoder.encode(value, "UTF-8");
                                queryBuilder.append(String.format("%s=%s", key, value));
                            } catch (UnsupportedEncodingException e) {
                                // Every Java platform must support UTF-8, so these rethrows are
                                // not expected to run.
                                throw new UnsupportedOperationException(e);
                            }
                        } catch (UnsupportedEncodingException e) {
                            throw new UnsupportedOperationException(e);
                        }
                    }
                } else {
                    if (queryBuilder.length() > 0) {
                        queryBuilder.append("&");
                    }
                    String key = entry.getKey().toString();
                    try {
                        key = URLEncoder.encode(key, "UTF-8");
                        String value = entry.getValue().toString();
                        try {
                            value = URLEncoder.encode(value, "UTF-8");
                            queryBuilder.append(String.format("%s=%s", key, value));
                        } catch (UnsupportedEncodingException e) {
                            throw new UnsupportedOperationException(e);
                        }
                    } catch (UnsupportedEncodingException e) {
                        throw new UnsupportedOperationException(e);
                    }
                }
            }
        }
        return queryBuilder.toString();
    }
}
