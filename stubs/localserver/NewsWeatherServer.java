/*
 * Stand-in for the news and weather server of the weather/news library (com.zensatia.waweatherlib):
 * GET /news lists the articles of data/news.json, GET /news/article/N shows article N as a page,
 * GET /weather?location=NAME or ?lat=..&lng=.. answers the forecast of the named or the nearest
 * location of data/weather.json, in the library's JSON shape ({"data":{"location","weather"}}).
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves news and weather from the JSON data files once register has added its two contexts, and
 * it re-parses the file on every request. The news list drops each body and makes each url
 * absolute with the request's Host header. An article page is found by matching the path against
 * the stored relative url. Weather keeps the last case-insensitive name match, or else the
 * location with the smallest squared lat/lng difference. An unknown name, missing or bad
 * coordinates, or no locations all give 404.
 */
public final class NewsWeatherServer {
    private NewsWeatherServer() {
    }

    public static void register(HttpServer server) {
        server.createContext("/news", NewsWeatherServer::news);
        server.createContext("/weather", NewsWeatherServer::weather);
    }

    private static void news(HttpExchange ex) throws IOException {
        JsonArray items = JsonParser.parseString(LocalServer.data("news.json")).getAsJsonObject().getAsJsonArray("news");
        String path = ex.getRequestURI().getPath();
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        if (path.equals("/news")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.remove("body");
                item.addProperty("url", base + item.get("url").getAsString());
                list.add(item);
            }
            JsonObject out = new JsonObject();
            out.add("news", list);
            LocalServer.send(ex, 200, "application/json; charset=utf-8", out.toString());
            return;
        }
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (path.equals(item.get("url").getAsString())) {
                String html = "<html><head><meta charset=\"utf-8\"><title>" + item.get("title").getAsString()
                        + "</title></head><body><h1>" + item.get("title").getAsString() + "</h1><p>"
                        + item.get("body").getAsString() + "</p></body></html>";
                LocalServer.send(ex, 200, "text/html; charset=utf-8", html);
                return;
            }
        }
        LocalServer.send(ex, 404, "text/plain", "no such article");
    }

    private static void weather(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        JsonArray locations = JsonParser.parseString(LocalServer.data("weather.json")).getAsJsonObject().getAsJsonArray("locations");
        JsonObject found = null;
        try {
            if (q.containsKey("location")) {
                for (JsonElement e : locations) {
                    if (e.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(q.get("location"))) found = e.getAsJsonObject();
                }
            } else {
                double lat = Double.parseDouble(q.get("lat")), lng = Double.parseDouble(q.get("lng"));
                double best = Double.MAX_VALUE;
                for (JsonElement e : locations) {
                    JsonObject l = e.getAsJsonObject();
                    double d = Math.pow(l.get("lat").getAsDouble() - lat, 2) + Math.pow(l.get("lng").getAsDouble() - lng, 2);
                    if (d < best) {
                        best = d;
                        found = l;
                    }
                }
            }
        } catch (RuntimeException e) {
            found = null;
        }
        if (found == null) {
            LocalServer.send(ex, 404, "application/json", "{\"error\":\"unknown location\"}");
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("location", found.get("name").getAsString());
        data.add("weather", found.get("weather"));
        JsonObject out = new JsonObject();
        out.add("data", data);
        LocalServer.send(ex, 200, "application/json; charset=utf-8", out.toString());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
