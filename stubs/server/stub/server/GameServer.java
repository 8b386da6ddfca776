// STAND-IN for the app's game server, which can't be had here. A small local
// HTTP server (localhost only) that keeps its state in memory, seeded from
// stubs/server/data.json, so the app and its tests have something to talk to.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class GameServer {

    static final String DATA_FILE = "stubs/server/data.json";
    static final String ASSETS_DIR = "stubs/server/assets";

    private final int port;
    private final JsonObject data;
    private HttpServer server;
    private long nextUserId = 1;

    public GameServer(int port) {
        this.port = port;
        try {
            data = new JsonParser().parse(Files.readString(Path.of(DATA_FILE))).getAsJsonObject();
        } catch (IOException e) {
            throw new RuntimeException("cannot read " + DATA_FILE, e);
        }
    }

    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 3000;
        new GameServer(port).start();
        System.out.println("stand-in game server on http://localhost:" + port);
    }

    /** The live in-memory item of a collection with the given id, or null. */
    public synchronized JsonObject find(String collection, long id) {
        return findById(collection, String.valueOf(id));
    }

    private JsonObject findById(String collection, String id) {
        JsonArray list = data.has(collection) ? data.getAsJsonArray(collection) : new JsonArray();
        for (JsonElement e : list) {
            if (id.equals(stringOf(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- request handling ----

    private record Reply(int status, JsonElement body) {
    }

    private static Reply ok(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return new Reply(200, o);
    }

    private static Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return new Reply(status, o);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] bytes;
        Path asset = Path.of(ASSETS_DIR, path.substring(Math.min(path.length(), 8)));
        if (path.startsWith("/assets/") && !path.contains("..") && Files.isRegularFile(asset)) {
            bytes = Files.readAllBytes(asset);
            type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
        } else {
            Reply reply = path.startsWith("/assets/") ? error(404, "not found") : route(ex, path);
            status = reply.status;
            bytes = reply.body.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(HttpExchange ex, String path) throws IOException {
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        boolean post = ex.getRequestMethod().equals("POST");

        if (post && parts[0].equals("users")) {
            Map<String, String> form = readForm(ex);
            if (parts.length == 1) {
                return register(form);
            } else if (parts.length == 2 && parts[1].equals("facebook")) {
                return facebook(form);
            } else if (parts.length == 2 && parts[1].equals("password")) {
                return userBy("email", form.get("email")) != null
                        ? new Reply(200, new JsonObject()) : error(404, "unknown email");
            }
        }

        JsonObject user = userBy("authentication_token", ex.getRequestHeaders().getFirst("X-Authentication-Token"));
        if (user == null) {
            return error(401, "not authenticated");
        }

        if (ex.getRequestMethod().equals("GET") && parts.length == 1) {
            if (parts[0].equals("references")) {
                JsonObject refs = new JsonObject();
                refs.add("enemies", copy(data.get("enemies")));
                refs.add("battle_difficulty_ratings", copy(data.get("battle_difficulty_ratings")));
                return ok("references", refs);
            }
            if (parts[0].equals("science_cards")) {
                return ok("pages", copy(data.get("pages")));
            }
        }

        if (post && parts.length == 3) {
            JsonObject item = findById(parts[0], parts[1]);
            if (item == null) {
                return error(404, "unknown id " + parts[1]);
            }
            return act(parts[0] + "/" + parts[2], item, user);
        }
        return error(404, "not found");
    }

    private Reply act(String action, JsonObject item, JsonObject user) {
        switch (action) {
            case "quests/complete":
                if ("completed".equals(item.get("status").getAsString())) {
                    return error(422, "quest already completed");
                }
                item.addProperty("status", "completed");
                return ok("awards", award(user, item));
            case "power_ups/activate":
                item.addProperty("activation_count", intOf(item, "activation_count") + 1);
                return ok("awards", award(user, item));
            case "future_boosts/accomplish":
                item.addProperty("accomplished", true);
                return ok("awards", award(user, item));
            case "alliances/check_in":
                item.addProperty("check_in_count", intOf(item, "check_in_count") + 1);
                return ok("awards", award(user, item));
            case "quests/skip":
                item.addProperty("status", "skipped");
                return ok("quest", copy(item));
            case "quests/restore":
                item.addProperty("status", "active");
                return ok("quest", copy(item));
            case "invitations/accept":
                item.addProperty("status", "accepted");
                return ok("invitation", copy(item));
            case "invitations/resend":
                item.addProperty("send_count", intOf(item, "send_count") + 1);
                return ok("invitation", copy(item));
            case "suggestions/accept":
                item.addProperty("status", "accepted");
                return ok("suggestion", copy(item));
            case "power_packs/load": {
                JsonArray loaded = user.getAsJsonArray("loaded_power_pack_ids");
                if (!loaded.contains(item.get("id"))) {
                    loaded.add(item.get("id"));
                }
                JsonObject pack = copy(item).getAsJsonObject();
                pack.addProperty("load_date", now());
                return ok("power_pack", pack);
            }
            case "activities/like": {
                JsonObject likes = item.getAsJsonObject("object").getAsJsonObject("likes");
                JsonArray ids = likes.getAsJsonArray("user_ids");
                if (!ids.contains(user.get("id"))) {
                    ids.add(user.get("id"));
                }
                likes.addProperty("total_items", ids.size());
                return ok("activities", copy(item));
            }
            default:
                return error(404, "not found");
        }
    }

    // ---- scores ----

    private static final String[] SCORE_KEYS = {
        "mental_resilience", "emotional_resilience", "social_resilience", "physical_resilience"
    };

    private JsonObject award(JsonObject user, JsonObject item) {
        JsonObject hero = user.getAsJsonObject("hero");
        JsonObject category = item.getAsJsonObject("resilience_category");
        int points = intOf(item, "points");
        JsonObject score = hero.getAsJsonObject(SCORE_KEYS[category.get("id").getAsInt() - 1]);
        int current = intOf(score, "current_score") + points;
        score.addProperty("current_score", current);
        score.addProperty("peak_score", Math.max(intOf(score, "peak_score"), current));

        int total = 0;
        int peakTotal = 0;
        JsonArray summary = new JsonArray();
        for (int i = 0; i < SCORE_KEYS.length; i++) {
            JsonObject s = hero.getAsJsonObject(SCORE_KEYS[i]);
            total += intOf(s, "current_score");
            peakTotal += intOf(s, "peak_score");
            JsonObject entry = new JsonObject();
            entry.add("category", copy(data.getAsJsonArray("categories").get(i)));
            entry.add("score", copy(s));
            summary.add(entry);
        }
        int level = 1 + total / 20;
        hero.addProperty("resilience_score", total);
        hero.addProperty("peak_resilience_score", peakTotal);
        hero.addProperty("level_number", level);
        hero.getAsJsonObject("levels").addProperty("current_level", level);

        JsonObject gained = copy(category).getAsJsonObject();
        gained.addProperty("current_score", points);
        gained.addProperty("peak_score", points);
        JsonObject awards = new JsonObject();
        awards.add("resilience_scores", new JsonArray());
        awards.getAsJsonArray("resilience_scores").add(gained);
        awards.add("achievements", new JsonArray());
        awards.add("levels", object("current_level", level));
        awards.addProperty("resilience_score", total);
        awards.addProperty("peak_resilience_score", peakTotal);
        awards.add("resilience_summary", summary);
        return awards;
    }

    // ---- users ----

    private Reply register(Map<String, String> form) {
        String email = form.get("email");
        String password = form.get("password");
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return error(422, "email and password are required");
        }
        if (!password.equals(form.get("password_confirmation"))) {
            return error(422, "password confirmation does not match");
        }
        if (userBy("email", email) != null) {
            return error(422, "email has already been taken");
        }
        JsonObject user = newUser(email, form);
        user.addProperty("password", password);
        return ok("user", publicUser(user));
    }

    private Reply facebook(Map<String, String> form) {
        String token = form.get("access_token");
        if (token == null || token.isEmpty()) {
            return error(422, "access_token is required");
        }
        JsonObject known = userBy("facebook_token", token);
        if (known != null) {
            return ok("user", publicUser(known));
        }
        JsonObject user = newUser(form.get("email"), form);
        user.addProperty("facebook_token", token);
        return ok("user", publicUser(user));
    }

    private JsonObject newUser(String email, Map<String, String> form) {
        long id = nextUserId++;
        String username = form.get("username");
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("authentication_token", UUID.randomUUID().toString());
        user.addProperty("email", email);
        user.addProperty("username", username);
        user.addProperty("full_name", username);
        user.addProperty("time_zone", form.get("time_zone"));
        user.addProperty("group_code", form.get("group_code"));
        user.addProperty("receive_email", "true".equals(form.get("receive_email")));
        user.addProperty("receive_notifications", true);
        user.add("loaded_power_pack_ids", new JsonArray());

        JsonObject hero = new JsonObject();
        hero.addProperty("id", id);
        hero.addProperty("full_name", username);
        hero.addProperty("secret_identity", username);
        hero.add("enemy_id", data.getAsJsonArray("enemies").get(0).getAsJsonObject().get("id"));
        hero.addProperty("level_number", 1);
        hero.addProperty("resilience_score", 0);
        hero.addProperty("peak_resilience_score", 0);
        JsonArray categories = data.getAsJsonArray("categories");
        for (int i = 0; i < SCORE_KEYS.length; i++) {
            JsonObject score = copy(categories.get(i)).getAsJsonObject();
            score.addProperty("current_score", 0);
            score.addProperty("peak_score", 0);
            hero.add(SCORE_KEYS[i], score);
        }
        hero.add("levels", object("current_level", 1));
        JsonObject todos = new JsonObject();
        todos.addProperty("quests", data.getAsJsonArray("quests").size());
        todos.addProperty("power_ups", data.getAsJsonArray("power_ups").size());
        todos.addProperty("bad_guys", 0);
        todos.addProperty("suggestions", data.getAsJsonArray("suggestions").size());
        JsonObject invitations = object("sent", 0);
        invitations.addProperty("received", data.getAsJsonArray("invitations").size());
        todos.add("invitations", invitations);
        hero.add("todos", todos);
        user.add("hero", hero);

        data.getAsJsonArray("users").add(user);
        return user;
    }

    private JsonObject publicUser(JsonObject user) {
        JsonObject copy = copy(user).getAsJsonObject();
        copy.remove("password");
        copy.remove("facebook_token");
        return copy;
    }

    /** The stored user whose field key equals value (emails ignore case), or null. */
    private JsonObject userBy(String key, String value) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            String known = stringOf(e.getAsJsonObject(), key);
            if (value != null && (key.equals("email") ? value.equalsIgnoreCase(known) : value.equals(known))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- helpers ----

    private static Map<String, String> readForm(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    private static JsonElement copy(JsonElement e) {
        return new JsonParser().parse(e.toString());
    }

    private static JsonObject object(String key, int value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static String stringOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }
}
