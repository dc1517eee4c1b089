/*
 * Builds request URLs for a list fetch, an app-config fetch and an item send, then sends each one
 * through the GET helper inherited from HttpRequester. Every call ends in fetchUrl, which picks a
 * User-Agent, issues the request and turns a null response or a non-200 status into an
 * HttpRequestException. The timeout is set once in the constructor and is shared by every request
 * made through the instance.
 */
package app.http;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rfp.core.RfpManager;
import jp.fout.rfp.android.sdk.http.HttpRequestException;
import app.ad.AdDelivery;
import app.util.Logger;
import util.UrlBuilder;

/*
 * 外部API通信をまとめて行うサービスクラス
 */
public class ApiClient extends HttpRequester {
    public ApiClient(Context ctx) {
        // SDKから吸い上げたタイムアウト値を指定する
        int timeout = RfpManager.getHttpTimeout(ctx);
        // The value is multiplied by 1000 because setTimeout stores milliseconds; for example, 5
        // becomes 5000 ms, which is used as both the connect and the read timeout.
        setTimeout(timeout * 1_000);
    }

    /**
     * <pre>
     * サーバからリストデータを取得する
     * </pre>
     */
    public String fetchList(Context ctx, String id, int ofs, List permits, int limit, Bundle options) throws HttpRequestException {
        String url = UrlBuilder.buildListUrl(ctx, id, ofs, permits, limit, options);

        return fetch(ctx, url);
    }

    /**
     * <pre>
     * サーバからデータを取得する
     * </pre>
     */
    public String fetchAppConfig(Context ctx) throws HttpRequestException {

        String url = UrlBuilder.buildAppConfUrl(ctx);
        // Passing false makes fetchUrl use the agent lookup that is bounded to one second, instead
        // of the default lookup.
        return fetchUrl(ctx, url, /* useDefaultAgent = */ false);
    }

    /**
     * <pre>
     * サーバにデータを送信する
     * </pre>
     */
    public void sendItem(Context ctx, AdDelivery item) throws HttpRequestException {
        String url = UrlBuilder.buildSendUrl(ctx, item);
        fetch(ctx, url);
    }

    /**
     * <pre>
     * 登録済みのURL文字列にてリクエストを行う
     * </pre>
     */
    public void sendUrl(Context ctx, String url) throws HttpRequestException {
        send(ctx, url);
    }

    private String fetch(Context ctx, String url) throws HttpRequestException {
        return fetchUrl(ctx, url, true);
    }

    private String fetchUrl(Context ctx, String url, boolean useDefaultAgent) throws HttpRequestException {
        Logger.log("requestUrl=" + url);

        HttpRequest req = new HttpRequest(url);
        // The default path asks RfpManager for the agent directly; the other path limits that
        // lookup to one second.
        if (useDefaultAgent) {
            req.userAgent = RfpManager.getUserAgent(ctx);
        } else {
            req.userAgent = RfpManager.getUserAgentWithTimeout(ctx, 1, TimeUnit.SECONDS);
        }

        // request returns null when any exception occurs, so a network error or timeout shows up
        // here as "Null Response".
        HttpResponse res = request(req);
        if (res == null) {
            throw new HttpRequestException("Null Response");
        }

        if (!res.isSuccess()) {
            throw new HttpRequestException("HTTP Status Code is " + res.statusCode);
        }

        // This is reached only on status 200, so toString yields the body rather than the empty
        // string.
        return res.toString();
    }

    /**
     * <pre>
     * 指定URLにリクエストを送信する
     * </pre>
     */
    public void send(Context context, String url) throws HttpRequestException {
        fetch(context, url);
    }

    /**
     * This constructor takes the timeout directly in seconds and does not consult RfpManager.
     */
    public ApiClient(int timeoutSeconds) {
        setTimeout(timeoutSeconds * 1000);
    }

}
