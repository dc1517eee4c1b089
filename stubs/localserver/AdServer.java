/*
 * Stand-in for the ad servers this app talks to (native ads, ad mediation config, the reward-ad
 * SDK's server, shopping ads, AdMob): paths under /rfp, /mediation, /zenvitec, /coupang and /admob,
 * fed from data/ads.json ("{base}" in it becomes this server's URL). It counts the impressions it gets and remembers who
 * took which reward.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.tracking.TrackingUrlFactory;

public final class AdServer {
    /** Every impression and third-party impression request received, as "path?query". */
    public static final List<String> hits = new CopyOnWriteArrayList<>();
    private static final Set<String> rewarded = new HashSet<>();

    private AdServer() {
    }

    public static void register(HttpServer server) {
        server.createContext("/rfp/", AdServer::rfp);
        server.createContext("/mediation/", ex -> json(ex, mediation(query(ex).get("app_id"))));
        server.createContext("/zenvitec/", AdServer::zenvitec);
        server.createContext("/coupang/banner", ex -> {
            JsonArray items = data(ex).getAsJsonObject("coupang").getAsJsonArray(query(ex).getOrDefault("id", ""));
            JsonObject reply = new JsonObject();
            reply.add("items", items);
            json(ex, items == null ? null : reply);
        });
        server.createContext("/admob/", ex -> json(ex, data(ex).getAsJsonObject("admob").getAsJsonObject("*")));
    }

    /** Points the ad hosts of the app (native ads, mediation, reward ads, AdMob) at base. */
    public static void pointAt(String base) {
        util.UrlBuilder.setUrlFactory(urls(base));
        com.zensatia.ads.mediation.common.Config.setServerUrl(base);
        com.zenvitec.sdk.ZenvitecSdk.setServerUrl(base);
        com.google.android.gms.ads.AdLoader.setServerUrl(base);
    }

    public static TrackingUrlFactory urls(String base) {
        android.net.Uri b = android.net.Uri.parse(base);
        return new TrackingUrlFactory() {
            private android.net.Uri.Builder at(String path) {
                return new android.net.Uri.Builder().scheme(b.getScheme()).encodedAuthority(b.getEncodedAuthority()).path(path);
            }

            public android.net.Uri.Builder clickUrl() {
                return at("/rfp/click");
            }

            public android.net.Uri.Builder appConfUrl() {
                return at("/rfp/appconf");
            }

            public android.net.Uri.Builder impressionUrl() {
                return at("/rfp/imp");
            }

            public android.net.Uri.Builder adUrl() {
                return at("/rfp/ad");
            }
        };
    }

    private static void rfp(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex);
        JsonObject data = data(ex);
        switch (path) {
            case "/rfp/appconf":
                json(ex, data.getAsJsonObject("appconf"));
                return;
            case "/rfp/ad": {
                hits.add(path + "?" + ex.getRequestURI().getRawQuery());
                JsonArray all = data.getAsJsonObject("rfp").getAsJsonArray(q.getOrDefault("id", ""));
                JsonArray items = new JsonArray();
                int ofs = Integer.parseInt(q.getOrDefault("ofs", "0"));
                int limit = Integer.parseInt(q.getOrDefault("limit", "0"));
                for (int i = ofs; all != null && i < all.size() && (limit <= 0 || items.size() < limit); i++) {
                    items.add(all.get(i));
                }
                JsonObject reply = new JsonObject();
                reply.add("items", items);
                json(ex, reply);
                return;
            }
            case "/rfp/imp":
            case "/rfp/tpimp":
                hits.add(path + "?" + ex.getRequestURI().getRawQuery());
                LocalServer.send(ex, 200, "text/plain", "");
                return;
            case "/rfp/click": {
                JsonObject item = findItem(data, q.get("ad_id"));
                if (item == null) {
                    LocalServer.send(ex, 404, "text/plain", "no such ad");
                    return;
                }
                ex.getResponseHeaders().set("Location", item.get("redirect_url").getAsString());
                ex.sendResponseHeaders(302, -1);
                ex.close();
                return;
            }
            case "/rfp/landing":
                LocalServer.send(ex, 200, "text/html", "<html><body>Ad " + q.get("ad") + "</body></html>");
                return;
            default:
                if (path.startsWith("/rfp/img/")) {
                    hits.add(path);
                    image(ex, path.substring("/rfp/img/".length()));
                } else {
                    LocalServer.send(ex, 404, "text/plain", "not found");
                }
        }
    }

    private static void zenvitec(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        JsonObject ad = data(ex).getAsJsonObject("zenvitec").getAsJsonObject(q.getOrDefault("unit_id", ""));
        if (ad == null) {
            LocalServer.send(ex, 404, "text/plain", "no fill");
        } else if (ex.getRequestURI().getPath().equals("/zenvitec/native")) {
            json(ex, ad);
        } else {
            boolean first;
            synchronized (rewarded) {
                first = rewarded.add(q.get("user_id") + "/" + ad.get("id").getAsString());
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("result", first ? "SUCCESS" : "ALREADY_PARTICIPATED");
            json(ex, reply);
        }
    }

    private static JsonObject mediation(String appId) {
        JsonObject all = JsonParser.parseString(LocalServer.data("ads.json")).getAsJsonObject().getAsJsonObject("mediation");
        JsonObject slots = all.getAsJsonObject(appId == null ? "" : appId);
        JsonObject reply = new JsonObject();
        reply.add("slots", slots != null ? slots : all.getAsJsonObject("*"));
        return reply;
    }

    private static JsonObject findItem(JsonObject data, String adId) {
        for (String key : data.getAsJsonObject("rfp").keySet()) {
            for (com.google.gson.JsonElement e : data.getAsJsonObject("rfp").getAsJsonArray(key)) {
                JsonObject item = e.getAsJsonObject();
                if (item.has("ad_id") && item.get("ad_id").getAsString().equals(adId)) return item;
            }
        }
        return null;
    }

    private static JsonObject data(HttpExchange ex) {
        String base = "http://" + ex.getLocalAddress().getAddress().getHostAddress() + ":" + ex.getLocalAddress().getPort();
        return JsonParser.parseString(LocalServer.data("ads.json").replace("{base}", base)).getAsJsonObject();
    }

    private static void json(HttpExchange ex, JsonObject o) throws IOException {
        if (o == null) LocalServer.send(ex, 404, "text/plain", "not found");
        else LocalServer.send(ex, 200, "application/json", o.toString());
    }

    private static void image(HttpExchange ex, String name) throws IOException {
        try (InputStream in = AdServer.class.getResourceAsStream("/localserver/data/" + name)) {
            if (in == null || name.contains("/")) {
                LocalServer.send(ex, 404, "text/plain", "not found");
                return;
            }
            byte[] bytes = in.readAllBytes();
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> map = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
