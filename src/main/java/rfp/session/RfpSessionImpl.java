package rfp.session;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ad.AdDelivery;
import app.ad.AdDisplay;
import app.ad.AdItem;
import app.http.ApiClient;
import app.http.PendingSendTask;
import app.http.SentRegistry;
import app.http.SentUrlRegistry;
import app.http.UrlSendTask;
import util.UrlBuilder;

/**
 * The native-ad session of one placement. Loading runs on its own threads, not on RfpManager's
 * executor, because ApiClient(Context) blocks until RfpManager's config fetch is done.
 */
public class RfpSessionImpl implements RfpSession {
    private static final ExecutorService LOADER = Executors.newCachedThreadPool();

    private final Context context;
    private final List permits;
    private final String placementId;
    private final int offset;
    private final Bundle options;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Impressions handed to a send task by this session, so a second registerView sends nothing. */
    private final Set<String> registered = new HashSet<>();
    private volatile RfpListener listener;

    public RfpSessionImpl(Context context, List permits, String placementId, int offset, Bundle options) {
        this.context = context.getApplicationContext();
        this.permits = permits;
        this.placementId = placementId;
        this.offset = offset;
        this.options = options;
    }

    @Override
    public void setListener(RfpListener listener) {
        this.listener = listener;
    }

    /** Fetches and parses the ad list; the outcome reaches the listener on the main thread. */
    @Override
    public void loadAd() {
        LOADER.execute(() -> {
            List<AdItem> ads;
            try {
                String json = new ApiClient(context).fetchList(context, placementId, offset, permits, 0, options);
                ads = AdItem.parseList(json);
            } catch (Exception e) {
                String message = String.valueOf(e.getMessage());
                mainHandler.post(() -> {
                    if (listener != null) listener.onAdsLoadedFail(message);
                });
                return;
            }
            mainHandler.post(() -> {
                if (listener != null) listener.onAdsLoaded(ads);
            });
        });
    }

    /** Sends the ad's impression and its third-party impressions, each once. */
    @Override
    public void registerView(AdDisplay ad) {
        if (!(ad instanceof AdDelivery)) return;
        AdDelivery item = (AdDelivery) ad;
        String key = item.getAdId() + ":" + item.getSessionId();
        synchronized (registered) {
            if (SentRegistry.contains(item) || !registered.add(key)) return;
        }
        new PendingSendTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new AdDelivery[]{item});

        String[] urls = item.getImpressionUrls();
        if (urls == null) return;
        List<String> unsent = new ArrayList<>();
        synchronized (registered) {
            for (String url : urls) {
                if (url != null && !SentUrlRegistry.contains(url) && registered.add(url)) unsent.add(url);
            }
        }
        if (!unsent.isEmpty()) {
            new UrlSendTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, unsent.toArray(new String[0]));
        }
    }

    /** Opens the ad's click URL (the server redirects to the landing page) and reports the click. */
    @Override
    public void clickAd(AdDisplay ad) {
        if (!(ad instanceof AdDelivery)) return;
        AdDelivery item = (AdDelivery) ad;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlBuilder.buildClickUrl(context, item)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // no browser: the click is still reported
        }
        if (listener != null) listener.onAdClicked(item.getAdId());
    }
}
