package network;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches a text document from host + path on a background thread and hands the body to the
 * callback on the main thread; a failed fetch hands on nothing. The server is https://host unless
 * setServerUrl points every fetcher elsewhere (runs and tests point it at the local server).
 */
public class ConfigFetcher {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static String serverUrl;
    private final String host;
    private final ResultCallback callback;
    private String path = "/";

    public ConfigFetcher(String host, ResultCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void execute() {
        final String url = (serverUrl != null ? serverUrl : "https://" + host) + path;
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                final String body = get(url);
                main.post(() -> callback.onResult(body));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != 200) throw new IllegalStateException("HTTP " + conn.getResponseCode());
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString(StandardCharsets.UTF_8);
            }
        } finally {
            conn.disconnect();
        }
    }
}
