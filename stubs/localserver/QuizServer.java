/*
 * Stand-in for the quiz event server of the reward SDK (no reachable host): its 8 endpoints on the
 * local server. It keeps the app config, quizzes, entries, tickets and winners (loaded from the data
 * file quiz.json, dates given in days from now), counts entries and looks up winners' ranks. It
 * ignores the W_* headers.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class QuizServer {
    private static final long DAY = 86_400_000L;
    private static JsonObject app;
    private static final Map<String, JsonObject> quizzes = new java.util.LinkedHashMap<>();
    private static final Map<String, JsonArray> winners = new HashMap<>();
    /** quizId to entries ({deviceId, phone, nickname}). */
    private static final Map<String, List<JsonObject>> entries = new HashMap<>();
    /** userId to tickets the server still holds for that user. */
    private static final Map<String, Integer> tickets = new HashMap<>();
    private static int newUserTickets;

    private QuizServer() {
    }

    static void register(HttpServer server) {
        reset();
        server.createContext("/sdk/app", ex -> answer(ex, QuizServer::sdkApp));
        server.createContext("/sdk/quizzes", ex -> answer(ex, QuizServer::quizList));
        server.createContext("/sdk/draw/fetch_reset", ex -> answer(ex, QuizServer::fetchReset));
        server.createContext("/api/reviews", ex -> answer(ex, QuizServer::reviews));
        server.createContext("/api/draw/", ex -> answer(ex, QuizServer::draw));
        server.createContext("/api/quizzes/", ex -> answer(ex, QuizServer::quizPath));
    }

    /** Loads the state again from the data file. */
    public static synchronized void reset() {
        JsonObject data = JsonParser.parseString(LocalServer.data("quiz.json")).getAsJsonObject();
        app = data.getAsJsonObject("app");
        newUserTickets = data.get("newUserTickets").getAsInt();
        quizzes.clear();
        winners.clear();
        entries.clear();
        tickets.clear();
        long now = System.currentTimeMillis();
        for (JsonElement e : data.getAsJsonArray("quizzes")) {
            JsonObject quiz = e.getAsJsonObject();
            for (String key : new String[]{"startDays", "endDays", "resultDays"}) {
                String field = key.replace("Days", "Date");
                quiz.addProperty(field, now + quiz.remove(key).getAsLong() * DAY);
            }
            quizzes.put(quiz.get("_id").getAsString(), quiz);
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("winners").entrySet()) {
            winners.put(e.getKey(), e.getValue().getAsJsonArray());
        }
    }

    /** The answer of /sdk/app; a test may change it (e.g. "eventEnabled" false). */
    public static synchronized JsonObject app() {
        return app;
    }

    private interface Handler {
        Object handle(String[] path, Map<String, String> query, String body);
    }

    private static void answer(HttpExchange ex, Handler handler) throws IOException {
        URI uri = ex.getRequestURI();
        String[] path = Arrays.stream(uri.getPath().split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        Object result;
        synchronized (QuizServer.class) {
            result = handler.handle(path, query, LocalServer.body(ex));
        }
        int code = result instanceof JsonObject && ((JsonObject) result).has("error") ? 400 : 200;
        LocalServer.send(ex, code, "application/json", result.toString());
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private static Object sdkApp(String[] path, Map<String, String> query, String body) {
        return app;
    }

    /** GET /sdk/quizzes?progress=A,B&page=&size=&deviceId= */
    private static Object quizList(String[] path, Map<String, String> query, String body) {
        List<String> progress = Arrays.asList(query.getOrDefault("progress", "").split(","));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject quiz : quizzes.values()) {
            if (progress.contains(quiz.get("progress").getAsString())) found.add(quiz);
        }
        return page(found, query, query.get("deviceId"));
    }

    private static JsonObject page(List<JsonObject> found, Map<String, String> query, String deviceId) {
        int page = Integer.parseInt(query.getOrDefault("page", "0"));
        int size = Math.max(1, Integer.parseInt(query.getOrDefault("size", "20")));
        JsonArray contents = new JsonArray();
        for (int i = page * size; i < found.size() && i < (page + 1) * size; i++) {
            contents.add(detail(found.get(i), deviceId));
        }
        JsonObject res = new JsonObject();
        res.add("contents", contents);
        res.addProperty("totalPages", (found.size() + size - 1) / size);
        return res;
    }

    /** A QuizDetailResponse: the quiz with its entry count and this device's entries. */
    private static JsonObject detail(JsonObject quiz, String deviceId) {
        String id = quiz.get("_id").getAsString();
        List<JsonObject> list = entries.getOrDefault(id, new ArrayList<>());
        JsonObject q = quiz.deepCopy();
        q.addProperty("totalDrawCount", String.valueOf(quiz.get("drawCount").getAsInt() + list.size()));
        q.remove("drawCount");
        int mine = 0;
        for (JsonObject entry : list) {
            if (entry.get("deviceId").getAsString().equals(deviceId)) mine++;
        }
        JsonObject device = new JsonObject();
        device.addProperty("deviceDrawCount", mine);
        JsonObject res = new JsonObject();
        res.add("quizDetail", q);
        res.add("deviceInfo", device);
        return res;
    }

    /** POST /sdk/draw/fetch_reset {"userId"}: hands over the tickets held for the user. */
    private static Object fetchReset(String[] path, Map<String, String> query, String body) {
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        if (!req.has("userId")) return error("NO_USER");
        String user = req.get("userId").getAsString();
        int count = tickets.containsKey(user) ? tickets.get(user) : newUserTickets;
        tickets.put(user, 0);
        JsonObject res = new JsonObject();
        res.addProperty("code", 200);
        res.addProperty("count", count);
        return res;
    }

    /** Moves a quiz to another stage (READY, OPEN, WAIT, FINISH); for tests. */
    public static synchronized void setProgress(String quizId, String progress) {
        quizzes.get(quizId).addProperty("progress", progress);
    }

    /** The quiz with that id as the server keeps it; a test may change it. */
    public static synchronized JsonObject quiz(String quizId) {
        return quizzes.get(quizId);
    }

    /** Adds copies of a quiz (ids quizId_1 ...), e.g. to fill more than one page; for tests. */
    public static synchronized void copyQuiz(String quizId, int copies) {
        for (int i = 1; i <= copies; i++) {
            JsonObject copy = quizzes.get(quizId).deepCopy();
            copy.addProperty("_id", quizId + "_" + i);
            quizzes.put(quizId + "_" + i, copy);
        }
    }

    /** Gives the user tickets to collect with the next fetch_reset; for tests. */
    public static synchronized void grantTickets(String userId, int count) {
        tickets.merge(userId, count, Integer::sum);
    }

    /** GET /api/reviews: the winners' reviews, newest quiz first. */
    private static Object reviews(String[] path, Map<String, String> query, String body) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        JsonArray contents = new JsonArray();
        for (JsonObject quiz : quizzes.values()) {
            JsonArray ranks = winners.get(quiz.get("_id").getAsString());
            if (ranks == null) continue;
            for (JsonElement rank : ranks) {
                for (JsonElement w : rank.getAsJsonArray()) {
                    JsonObject winner = w.getAsJsonObject();
                    if (!winner.has("review")) continue;
                    JsonObject review = new JsonObject();
                    review.addProperty("quizTitle", quiz.get("title").getAsString());
                    review.addProperty("message", winner.get("review").getAsString());
                    review.addProperty("updatedAt", format.format(new Date(quiz.get("resultDate").getAsLong())));
                    contents.add(review);
                }
            }
        }
        JsonObject res = new JsonObject();
        res.add("contents", contents);
        return res;
    }

    /** POST /api/draw/ {quizId, deviceId, answer, nickname, phone}: one entry of an open quiz. */
    private static Object draw(String[] path, Map<String, String> query, String body) {
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        JsonObject quiz = req.has("quizId") ? quizzes.get(req.get("quizId").getAsString()) : null;
        if (quiz == null) return error("NO_QUIZ");
        if (!"OPEN".equals(quiz.get("progress").getAsString())) return error("QUIZ_CLOSED");
        String phone = req.has("phone") ? req.get("phone").getAsString() : "";
        String nickname = req.has("nickname") ? req.get("nickname").getAsString() : "";
        if (!phone.matches("\\d{11}") || nickname.length() < 2 || !req.has("deviceId")) return error("BAD_ENTRY");
        List<JsonObject> list = entries.computeIfAbsent(quiz.get("_id").getAsString(), k -> new ArrayList<>());
        JsonObject entry = new JsonObject();
        entry.add("deviceId", req.get("deviceId"));
        entry.addProperty("phone", phone);
        entry.addProperty("nickname", nickname);
        list.add(entry);
        return detail(quiz, req.get("deviceId").getAsString()).get("deviceInfo");
    }

    /**
     * GET /api/quizzes/winner/{phone}?page&size: the quizzes that phone won;
     * /api/quizzes/{id}/result: the winners by rank; /api/quizzes/{id}/winners/{phone}: its rank.
     */
    private static Object quizPath(String[] path, Map<String, String> query, String body) {
        if (path.length == 4 && "winner".equals(path[2])) {
            List<JsonObject> won = new ArrayList<>();
            for (JsonObject quiz : quizzes.values()) {
                if (rankOf(quiz.get("_id").getAsString(), path[3]) >= 0) won.add(quiz);
            }
            return page(won, query, null);
        }
        JsonObject quiz = path.length >= 4 ? quizzes.get(path[2]) : null;
        if (quiz == null) return error("NO_QUIZ");
        String id = path[2];
        if ("result".equals(path[3])) {
            JsonArray winnerList = new JsonArray();
            JsonArray ranks = winners.getOrDefault(id, new JsonArray());
            for (int r = 0; r < quiz.getAsJsonArray("prizeList").size(); r++) {
                JsonArray contents = new JsonArray();
                if (r < ranks.size()) {
                    for (JsonElement w : ranks.get(r).getAsJsonArray()) {
                        JsonObject winner = w.getAsJsonObject().deepCopy();
                        winner.addProperty("phone", mask(winner.get("phone").getAsString()));
                        contents.add(winner);
                    }
                }
                JsonObject rank = new JsonObject();
                rank.add("contents", contents);
                winnerList.add(rank);
            }
            JsonObject res = new JsonObject();
            res.add("winnerList", winnerList);
            return res;
        }
        if ("winners".equals(path[3]) && path.length == 5) {
            JsonObject res = new JsonObject();
            res.addProperty("rank", rankOf(id, path[4]));
            res.addProperty("phone", mask(path[4]));
            return res;
        }
        return error("NOT_FOUND");
    }

    /** 0-based rank of the phone among the quiz's winners, -1 if it did not win. */
    private static int rankOf(String quizId, String phone) {
        JsonArray ranks = winners.get(quizId);
        if (ranks == null) return -1;
        for (int r = 0; r < ranks.size(); r++) {
            for (JsonElement w : ranks.get(r).getAsJsonArray()) {
                if (w.getAsJsonObject().get("phone").getAsString().equals(phone)) return r;
            }
        }
        return -1;
    }

    private static String mask(String phone) {
        return phone.length() < 8 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
