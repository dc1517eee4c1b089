/*
 * Tests RfpManager and RfpSession against a local ad server: sending impressions, retrying the
 * config fetch, and cancelling a fetch through reset. Each test calls LocalHosts.start and then
 * RfpManager.reset to begin a fetch. Results are checked through the server's hits list,
 * SentRegistry and SentUrlRegistry, or through plain ServerSockets that play a closed or a silent
 * server. Waits use AdWait.until with a condition.
 */
package rfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.zensatia.quote.LocalHosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import app.ad.AdDisplay;
import app.ad.AdItem;
import app.http.SentRegistry;
import app.http.SentUrlRegistry;
import jp.fout.rfp.android.sdk.http.HttpRequestException;
import localserver.AdServer;
import rfp.core.RfpManager;
import rfp.session.RfpListener;
import rfp.session.RfpSession;
import util.UrlBuilder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RfpSessionTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Counts recorded requests that start with the path prefix and contain part; an empty part
     * matches every request with that prefix.
     */
    private static long hits(String prefix, String part) {
        return AdServer.hits.stream().filter(h -> h.startsWith(prefix) && h.contains(part)).count();
    }

    @Test
    public void impressionsAreSentOncePerAdAndUrl() throws Exception {
        LocalHosts.start();
        RfpManager.reset(ctx, "rfp-app-1");
        List<AdDisplay> ads = new ArrayList<>();
        RfpSession session = RfpManager.getTracker(ctx, "news-native");
        session.setListener(new RfpListener() {
            public void onAdClicked(String adId) { }
            public void onAdsLoaded(List<? extends AdDisplay> list) { ads.addAll(list); }
            public void onAdsLoadedFail(String message) { }
        });
        // Loading runs in the background; the listener collects the two ads the server returns.
        session.loadAd();
        com.zensatia.ads.AdWait.until(() -> ads.size() == 2);
        AdItem item = (AdItem) ads.get(0);
        assertTrue(item.getRedirectUrl().endsWith("/rfp/landing?ad=101"));

        session.registerView(item);
        // Registered twice on purpose: only one impression per ad may reach the server.
        session.registerView(item);
        // Waits until the ad and its second impression URL are both marked as sent.
        com.zensatia.ads.AdWait.until(() -> SentRegistry.contains(item)
                && SentUrlRegistry.contains(item.getImpressionUrls()[1]));
        // A tracker obtained again for the same placement also sends nothing new for an ad already
        // sent.
        RfpManager.getTracker(ctx, "news-native").registerView(item);
        // Gives any duplicate send time to arrive, where it would show as a second hit.
        Thread.sleep(300);
        assertEquals(1, hits("/rfp/imp?", "ad_id=101"));
        // Each third-party impression URL, n=1 and n=2, is hit exactly once.
        assertEquals(1, hits("/rfp/tpimp?ad=101&n=1", ""));
        assertEquals(1, hits("/rfp/tpimp?ad=101&n=2", ""));
    }

    @Test
    public void configFetchRetriesUntilTheServerAnswers() throws Exception {
        String base = LocalHosts.start();
        int closedPort;
        // Binds a socket and closes it at once to obtain a port where nothing listens, so every
        // connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        UrlBuilder.setUrlFactory(AdServer.urls("http://127.0.0.1:" + closedPort));
        RfpManager.reset(ctx, "rfp-app-1");
        // Waits until a fetch attempt has failed with HttpRequestException.
        com.zensatia.ads.AdWait.until(() -> RfpManager.lastException instanceof HttpRequestException);

        // Once the server is reachable again, a later attempt gets the config: a timeout of 10 and
        // a cleared lastException.
        AdServer.pointAt(base);
        assertEquals(10, RfpManager.getHttpTimeout(ctx));
        assertNull(RfpManager.lastException);
    }

    @Test
    public void resetEndsTheFetchItCancelsDuringAnAttempt() throws Exception {
        String base = LocalHosts.start();
        try (ServerSocket server = new ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress())) {
            // Limits each accept to 5 s, so a request that never comes fails the test instead of
            // hanging it.
            server.setSoTimeout(5000);
            UrlBuilder.setUrlFactory(AdServer.urls("http://127.0.0.1:" + server.getLocalPort()));
            RfpManager.reset(ctx, "rfp-app-1");
            // The first fetch connects and waits; resetting while it waits cancels it and starts a
            // second fetch.
            Socket cancelled = server.accept();
            RfpManager.reset(ctx, "rfp-app-1");
            Socket current = server.accept();
            try (Socket s = cancelled) {
                // A 500 reply to the cancelled fetch must not lead to another request, which the
                // 1500 ms accept timeout below checks.
                s.getOutputStream().write("HTTP/1.1 500 No\r\nContent-Length: 0\r\n\r\n".getBytes());
            }
            // The cancelled fetch asks no more; the new one still waits on its reply.
            server.setSoTimeout(1500);
            assertThrows(SocketTimeoutException.class, server::accept);
            // The base address is restored before the held connection closes, so any later attempt
            // goes to the local server.
            AdServer.pointAt(base);
            current.close();
        }
    }
}
