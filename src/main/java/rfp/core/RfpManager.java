/*
 * Coordinates three background tasks on one shared thread pool: a config fetch that retries with
 * backoff, a user-agent load, and an advertising-id load that writes ids to preferences. reset
 * saves an app id and starts or restarts these tasks. isReady starts the config fetch, and the
 * user-agent load when none is stored, from a saved app id, then reports whether they finished.
 * Readers of the config or user agent block on the shared futures. They fall back to
 * AppConfig.DEFAULT or the stored user agent when a task failed, was interrupted or was never
 * started. Errors are published through the volatile lastException field, which a successful parse
 * clears.
 */
package rfp.core;

import rfp.session.RfpSession;

import rfp.session.RfpSessionImpl;

import app.ad.AppConfig;

import app.http.ApiClient;

import rfp.prefs.PreferenceStore;

import android.content.Context;
import android.webkit.WebSettings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jp.fout.rfp.android.sdk.http.HttpRequestException;

import org.json.JSONException;

public abstract class RfpManager {
    /**
     * Sized to the processor count and shared by every task this class submits.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    /**
     * Holds the most recent fetch or wait error; it is cleared by reset and by each successful
     * parse.
     */
    public static volatile Exception lastException;
    private static Integer cachedCount;
    private static Integer cachedHttpTimeout;
    private static Boolean debugEnabled;
    /**
     * Volatile so that the unlocked fast path in fetchConfig sees a future that was assigned under
     * the class lock.
     */
    private static volatile Future configFuture;
    private static int configSeed;
    /**
     * Volatile because getUserAgent and isReady read it without holding a lock.
     */
    private static volatile Future userAgentFuture;

    static {
        debugEnabled = Boolean.FALSE;
        configSeed = 18416;
        cachedHttpTimeout = null;
        cachedCount = null;
    }

    public static Boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Overwrites userAgentFuture with a newly submitted load, so callers first check that it is
     * null or that a user agent is already stored.
     */
    private static synchronized void startUserAgentLoad(Context context) {
        userAgentFuture = executor.submit(new UserAgentLoader(context));
    }

    /**
     * Builds a new session on each call, passing null and zero for the other constructor
     * arguments; no session is cached here.
     */
    public static RfpSession getTracker(Context context, String placementId) {
        return new RfpSessionImpl(context, null, placementId, 0, null);
    }

    /**
     * Double-checked start: a read of the volatile future, then a null check under the class lock,
     * so concurrent first callers submit only one fetch. get() blocks until the fetcher returns,
     * which can take long because it retries until a parse succeeds. Interruption, a failed task
     * or a cancellation by reset is stored in lastException, and the caller gets
     * AppConfig.DEFAULT.
     */
    private static AppConfig fetchConfig(Context context) {
        try {
            if (configFuture != null) {
                return (AppConfig) configFuture.get();
            }
            synchronized (RfpManager.class) {
                if (configFuture == null) {
                    configFuture = executor.submit(new ConfigFetcher(context));
                }
            }
            return (AppConfig) configFuture.get();
        } catch (InterruptedException e) {
            lastException = e;
        } catch (ExecutionException e) {
            lastException = e;
        } catch (CancellationException e) {
            lastException = e;
        }

        return AppConfig.DEFAULT;
    }

    public static int getHttpTimeout(Context context) {
        // Unless cachedHttpTimeout is set, this blocks on the config fetch; the value is the config's
        // HTTP timeout narrowed to int.
        return cachedHttpTimeout != null ? cachedHttpTimeout : (int) fetchConfig(context).getHttpTimeout();
    }

    /**
     * Waits with no time limit on a started user-agent load. If no load was started, the load
     * threw, or the waiting thread was interrupted, it returns the stored value instead.
     */
    public static String getUserAgent(Context context) {
        try {
            if (userAgentFuture != null) {
                return (String) userAgentFuture.get();
            }
        } catch (InterruptedException e) {
        } catch (ExecutionException e) {
        }

        return PreferenceStore.loadUserAgent(context);
    }

    /**
     * Same fallback as getUserAgent, but waits at most timeout units. For example, 500 ms on a
     * load that is still running returns the stored user agent.
     */
    public static String getUserAgentWithTimeout(Context context, long timeout, TimeUnit timeUnit) {
        try {
            if (userAgentFuture != null) {
                return (String) userAgentFuture.get(timeout, timeUnit);
            }
        } catch (InterruptedException e) {
        } catch (ExecutionException e) {
        } catch (TimeoutException e) {
        }

        return PreferenceStore.loadUserAgent(context);
    }

    /**
     * The running fetch is cancelled with interruption first, so its retry loop stops before the
     * replacement below is submitted after the new app id is saved.
     */
    public static synchronized void reset(Context context, String appId) {
        if (configFuture != null) {
            configFuture.cancel(true);
        }

        PreferenceStore.saveAppId(context, appId);
        // Clears the previous error so that it does not outlive the reset.
        lastException = null;
        // The ad id load is submitted on every reset and no future is kept for it, so isReady
        // never waits for it.
        executor.submit(new AdIdLoader(context));
        // A user-agent load that already exists is kept, whether it has finished or not.
        if (userAgentFuture == null) {
            startUserAgentLoad(context);
        }

        // Replaces the cancelled future, so fetchConfig and isReady from here on see the new
        // fetch.
        configFuture = executor.submit(new ConfigFetcher(context));
    }

    /**
     * Reports true only when both tasks completed without cancellation. If neither task has
     * started, it starts them from the stored app id and returns false. It throws if no app id was
     * ever saved.
     */
    public static boolean isReady(Context context) {
        if (configFuture != null && userAgentFuture != null) {
            return configFuture.isDone() && !configFuture.isCancelled() && userAgentFuture.isDone() && !userAgentFuture.isCancelled();
        } else if (configFuture == null && userAgentFuture == null) {
            // Neither load has been started yet: start them now.
            if (PreferenceStore.getAppId(context) == null) {
                throw new IllegalStateException("RFP not initialized.");
            } else {
                configFuture = executor.submit(new ConfigFetcher(context));
                // When a user agent is already stored, no load is started and userAgentFuture
                // stays null, so later calls take the single-task branch.
                if (!PreferenceStore.isUserAgentStored(context)) {
                    startUserAgentLoad(context);
                }
                return false;
            }
        } else {
            // Only one of the two tasks exists here, e.g. the config fetch when a user agent was
            // stored; ready once that one completed without cancellation.
            Future started = configFuture != null ? configFuture : userAgentFuture;
            return started.isDone() && !started.isCancelled();
        }
    }

    /**
     * On each run, stores the advertising id, or an empty string, and a newly generated random
     * UUID.
     */
    private static class AdIdLoader implements Runnable {
        private final Context context;

        private AdIdLoader(Context context) {
            this.context = context;
        }
        /**
         * Any Play services error, a null info or a null id yields an empty string, so run has a
         * value to store in every case.
         */
        private String fetchAdvertisingId() {
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(this.context);
                if (info != null) {
                    String id = info.getId();
                    if (id != null) {
                        return id;
                    }
                }
            } catch (IOException e) {
            } catch (GooglePlayServicesNotAvailableException e) {
            } catch (IllegalStateException e) {
            } catch (GooglePlayServicesRepairableException e) {
            }

            return "";
        }


        @Override
        public void run() {
            String advertisingId = this.fetchAdvertisingId();
            PreferenceStore.setAdvertisingId(this.context, advertisingId);
            // A new random UUID is generated on every run, so each reset passes a different unique
            // id to the store.
            PreferenceStore.setUniqueId(this.context, UUID.randomUUID().toString());
        }
    }
    /**
     * Callable whose result is the first config that parses, or AppConfig.DEFAULT when it is
     * interrupted before any parse succeeds.
     */
    private static class ConfigFetcher implements Callable<AppConfig> {
        private Context context;

        @Override
        public AppConfig call() throws InterruptedException {
            // Retries until a config is parsed, doubling the delay up to one minute.
            long delay = 3000L;
            AppConfig config = null;
            while (config == null && !Thread.interrupted()) {
                try {
                    // Each attempt uses the default config's HTTP timeout, because no fetched
                    // config is available yet.
                    ApiClient client = new ApiClient((int) AppConfig.DEFAULT.getHttpTimeout());
                    config = AppConfig.parse(client.fetchAppConfig(context));
                    // A successful attempt clears any error stored by an earlier attempt.
                    RfpManager.lastException = null;
                } catch (HttpRequestException e) {
                    RfpManager.lastException = e;
                } catch (JSONException e) {
                    RfpManager.lastException = e;
                }

                if (config == null && !Thread.currentThread().isInterrupted()) {
                    // An interrupt during this sleep ends the task with InterruptedException; one
                    // during the attempt stays set, so the loop condition ends the task.
                    Thread.sleep(delay);
                }

                // Waits between attempts run 3000, 6000, 12000, 24000 and 48000 ms, then stay at
                // 60000 ms.
                delay = Math.min(delay * 2L, 60000L);
            }

            // config is null here only when the loop ended on an interrupt.
            return config == null ? AppConfig.DEFAULT : config;
        }

        private ConfigFetcher(Context context) {
            this.context = context;
        }
    }

    /**
     * Reads the WebView default user agent, stores it, and returns the value read back from the
     * store.
     */
    private static class UserAgentLoader implements Callable<String> {
        private Context context;

        @Override
        public String call() {
            Context loaderContext = this.context;
            PreferenceStore.setUserAgent(loaderContext, WebSettings.getDefaultUserAgent(loaderContext));
            return PreferenceStore.loadUserAgent(this.context);
        }

        private UserAgentLoader(Context context) {
            this.context = context;
        }
    }
}
