/*
 * Performs a blocking HTTP GET and reads the whole reply into a string, with optional Cookie and
 * User-Agent headers. A single timeout is used for both connecting and reading. HttpRequest
 * carries the inputs and HttpResponse carries the status and body. Subclasses set the timeout and
 * then call request.
 */
package app.http;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

abstract class HttpRequester {

    static class HttpResponse {
        int statusCode;
        String body;

        HttpResponse(int statusCode, String body) {
            this.statusCode = statusCode;
            this.body = body;
        }

        boolean isSuccess() {
            // Only exactly 200 counts as success; other 2xx codes such as 204 are treated as
            // failures.
            return statusCode == 200;
        }

        public String toString() {
            // Failed responses carry a null body, so this returns an empty string in their place.
            return isSuccess() ? body : "";
        }
    }

    static class HttpRequest {
        String url;
        String cookie = "";
        String userAgent = "";

        HttpRequest(String url, String cookie) {
            this.url = url;
            // A null or empty cookie keeps the default empty string, and request then skips the
            // Cookie header.
            if (cookie != null && cookie.length() > 0) {
                this.cookie = cookie;
            }
        }

        HttpRequest(String url) {
            this(url, null);
        }
    }

    /**
     * Defaults to 10 seconds until a subclass calls setTimeout.
     */
    private int timeoutMillis = 10 * 1000;

    void setTimeout(int timeout) {
        timeoutMillis = timeout;
    }

    HttpResponse request(HttpRequest req) {
        HttpURLConnection con = null;
        BufferedReader br = null;
        try {
            URL url = new URL(req.url);
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.setConnectTimeout(timeoutMillis);
            con.setReadTimeout(timeoutMillis);

            // Cookieを設定する
            if (!TextUtils.isEmpty(req.cookie)) {
                con.addRequestProperty("Cookie", req.cookie);
            }

            // UserAgentを設定する
            if (!TextUtils.isEmpty(req.userAgent)) {
                con.addRequestProperty("User-Agent", req.userAgent);
            }


            con.connect();
            int code = con.getResponseCode();
            // A non-200 reply returns early with a null body, without reading the stream.
            if (code != HttpURLConnection.HTTP_OK) {
                return new HttpResponse(code, null);
            }
            InputStream is = con.getInputStream();
            br = new BufferedReader(new InputStreamReader(is), 8192);
            StringBuilder buf = new StringBuilder();
            String line = null;
            while ((line = br.readLine()) != null) {
                // readLine strips line terminators, so a multi-line body is joined without
                // newlines.
                buf.append(line);
            }

            String json = buf.toString();
            return new HttpResponse(code, json);
        } catch (Exception e) {
            // Any failure, including a malformed URL or a timeout, is reported as a null response
            // rather than thrown.
            return null;
        } finally {
            // This runs on every path, including the early non-200 return, so the reader and the
            // connection are always released.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignore) {
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
