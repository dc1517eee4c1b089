/*
 * Runs one HTTP request off the main thread. doInBackground builds a GET or a JSON POST from the
 * requester's current jsonBody and headers, executes it synchronously and returns the body text,
 * recording any exception in resultCode. onPostExecute then turns that field and the body into a
 * ResultCode and passes both to the callback on the main thread.
 */
package app.reward.quiz;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpRequestTask extends AsyncTask<String, Void, String> {
    public ResultCode resultCode = ResultCode.SUCCESS;
    public String requestUrl;
    public final ResultCallback callback;
    public final HttpClient requester;

    public HttpRequestTask(HttpClient httpClient, String url, String query, ResultCallback resultCallback) {
        requester = httpClient;
        requestUrl = url;
        if (query != null) {
            // The question mark and query are appended only when a query string was built.
            requestUrl = url + "?" + query;
        }
        callback = resultCallback;
    }

    protected String doInBackground(String... params) {
        String body = null;
        try {
            Request.Builder builder;
            if (requester.jsonBody == null) {
                builder = new Request.Builder().url(requestUrl).get();
            } else {
                builder = new Request.Builder().url(requestUrl).post(RequestBody.create(MediaType.get("application/json"), requester.jsonBody));
            }
            if (!requester.headers.isEmpty()) {
                for (String name : (Set<String>) requester.headers.keySet()) {
                    builder.addHeader(name, (String) requester.headers.get(name));
                }
            }
            Response response = requester.httpClient.newCall(builder.build()).execute();
            // The HTTP status is not checked; only exceptions and a blank body change the result
            // code.
            body = response.body().string();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Thrown, for example, when the URL cannot be parsed.
            resultCode = ResultCode.INTERNAL_ERROR;
        } catch (IOException e) {
            e.printStackTrace();
            // Every IOException, whether a timeout or another failure, is reported as
            // NETWORK_TIMEOUT.
            resultCode = ResultCode.NETWORK_TIMEOUT;
        }
        return body;
    }

    protected void onPostExecute(String body) {
        ResultCode resultCode = ResultCode.SUCCESS;
        try {
            ResultCode code;
            // An exception code takes priority. Otherwise a null or whitespace-only body, such as
            // "  ", gives UNKNOWN_ERROR, and any other body gives SUCCESS.
            if (this.resultCode != resultCode) {
                code = this.resultCode;
            } else if (body == null || body.trim().length() == 0) {
                code = ResultCode.UNKNOWN_ERROR;
            } else {
                code = resultCode;
            }
            if (callback != null) {
                callback.onResult(body, code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called instead of onPostExecute once the task has been cancelled.
     */
    protected void onCancelled(String body) {
        try {
            if (callback != null) {
                callback.onResult(body, ResultCode.CANCELLED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
