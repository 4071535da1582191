// Stand-in for the app's backend (its base URL is hidden in the native library, and the server
// itself can't be had): a small working replacement on the JDK's HTTP server that serves the
// endpoints of app.api.ApiService that the app calls, plus the IP-to-country lookup
// (lookup.CountryLookup). It keeps users, sessions, tracking logs, translations, ratings, scan
// counts, feedback and purchases in memory for as long as it runs and answers from them. A new
// user is not pro; a recorded purchase makes its user pro.
// Run: java -cp target/classes:<gson> backend.BackendServer [port]   (default 8765)
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {
    /** IP prefix to country code, for the country lookup. */
    static final String[][] COUNTRIES = {{"127.", "US"}, {"0:0:0:0:0:0:0:1", "US"}, {"10.", "US"}, {"192.168.", "US"}, {"81.2.", "GB"}, {"5.9.", "DE"}};

    final Gson gson = new Gson();
    final AtomicInteger ids = new AtomicInteger(100);
    public final Map<Integer, JsonObject> users = new ConcurrentHashMap<>();
    public final Map<String, Integer> sessionsByToken = new ConcurrentHashMap<>();
    public final List<JsonObject> trackingLogs = new ArrayList<>();
    public final Map<Integer, JsonObject> trackingSessions = new ConcurrentHashMap<>();
    public final Map<Integer, JsonObject> translations = new ConcurrentHashMap<>();
    public final List<JsonObject> feedback = new ArrayList<>();
    public final List<JsonObject> purchases = new ArrayList<>();
    public final List<String> requests = new ArrayList<>();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        new BackendServer().start(port);
        System.out.println("backend stand-in on http://localhost:" + port + "/");
    }

    /** Starts on the port (0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Forgets every user and record. */
    public synchronized void reset() {
        users.clear();
        sessionsByToken.clear();
        trackingLogs.clear();
        trackingSessions.clear();
        translations.clear();
        feedback.clear();
        purchases.clear();
        synchronized (requests) {
            requests.clear();
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
        form.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        synchronized (requests) {
            requests.add(exchange.getRequestMethod() + " " + path);
        }
        Object[] reply;
        try {
            reply = route(path, form, exchange);
        } catch (RuntimeException e) {
            reply = new Object[]{400, error(String.valueOf(e.getMessage()))};
        }
        byte[] body = gson.toJson(reply[1]).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders((Integer) reply[0], body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    synchronized Object[] route(String path, Map<String, String> form, HttpExchange exchange) {
        switch (path) {
            case "country":
                return ok(countryOf(exchange.getRemoteAddress().getAddress().getHostAddress()));
            case "guest/signup": {
                if (findBy("player_id", form.get("player_id")) != null) {
                    return new Object[]{500, error("player already registered")};
                }
                return ok(newUser(null, null, null, null, form.get("location"), form.get("player_id")));
            }
            case "guest/login": {
                JsonObject user = findBy("player_id", form.get("player_id"));
                return user == null ? new Object[]{404, error("no such guest")} : ok(user);
            }
            case "users": {
                String googleId = form.get("googleid");
                if (googleId == null || googleId.isEmpty()) {
                    return new Object[]{422, error("googleid is required")};
                }
                if (findBy("googleid", googleId) != null) {
                    return new Object[]{500, error("user already registered")};
                }
                return ok(newUser(form.get("name"), form.get("email"), form.get("dp"), googleId, form.get("location"), form.get("player_id")));
            }
            case "users/login": {
                String googleId = form.getOrDefault("googleid", "");
                JsonObject user = googleId.isEmpty() ? userOfToken(exchange.getRequestHeaders().getFirst("idToken")) : findBy("googleid", googleId);
                if (user == null) {
                    return new Object[]{404, error("no such user")};
                }
                String token = UUID.randomUUID().toString();
                sessionsByToken.put(token, user.get("id").getAsInt());
                exchange.getResponseHeaders().add("idToken", token);
                return ok(user);
            }
            case "users/scancount": {
                JsonObject user = user(form.get("user_id"));
                String type = form.get("type");
                JsonObject counts = user.getAsJsonObject("scan_counts");
                counts.addProperty(type, counts.has(type) ? counts.get(type).getAsInt() + 1 : 1);
                return ok(user);
            }
            case "scans/deduct": {
                JsonObject user = findBy("player_id", form.get("player_id"));
                if (user == null) {
                    return new Object[]{404, error("no such user")};
                }
                user.addProperty("old_scans", Math.max(0, user.get("old_scans").getAsInt() - 1));
                return ok(data(new JsonObject()));
            }
            case "track/store": {
                user(form.get("user_id"));
                JsonObject session = new JsonObject();
                session.addProperty("id", ids.incrementAndGet());
                session.addProperty("user_id", Integer.parseInt(form.get("user_id")));
                session.addProperty("tracking", form.get("tracking"));
                trackingSessions.put(session.get("id").getAsInt(), session);
                return ok(data(session));
            }
            case "track/addlog": {
                JsonObject session = trackingSessions.get(Integer.parseInt(form.get("session_id")));
                if (session == null) {
                    return new Object[]{404, error("no such session")};
                }
                JsonObject log = new JsonObject();
                log.addProperty("id", ids.incrementAndGet());
                log.addProperty("user_id", Integer.parseInt(form.get("user_id")));
                log.addProperty("session_id", session.get("id").getAsInt());
                log.addProperty("action", form.get("action"));
                trackingLogs.add(log);
                return ok(data(log));
            }
            case "translate": {
                JsonObject t = new JsonObject();
                t.addProperty("id", ids.incrementAndGet());
                for (String key : new String[]{"user_id", "scan_id", "langsource", "langtarget", "sourcetext", "translated"}) {
                    t.addProperty(key, form.get(key));
                }
                translations.put(t.get("id").getAsInt(), t);
                return ok(data(t));
            }
            case "feedback": {
                user(form.get("user_id"));
                if (form.getOrDefault("option", "").isEmpty()) {
                    return new Object[]{422, error("option is required")};
                }
                JsonObject f = new JsonObject();
                f.addProperty("id", ids.incrementAndGet());
                for (String key : new String[]{"user_id", "option", "feedback"}) {
                    f.addProperty(key, form.get(key));
                }
                f.addProperty("codes", form.get("code"));
                feedback.add(f);
                return ok(f);
            }
            case "purchase":
                return ok(data(recordPurchase(form)));
            default:
                if (path.matches("translate/\\d+/rate")) {
                    JsonObject t = translations.get(Integer.parseInt(path.split("/")[1]));
                    if (t == null) {
                        return new Object[]{404, error("no such translation")};
                    }
                    t.addProperty("sentiment", form.get("sentiment"));
                    return ok(data(t));
                }
                return new Object[]{404, error("no such endpoint: " + path)};
        }
    }

    JsonObject recordPurchase(Map<String, String> form) {
        JsonObject user = user(form.get("user_id"));
        JsonObject pack = null;
        for (var p : user.getAsJsonArray("packs")) {
            if (p.getAsJsonObject().get("sku").getAsString().equals(form.get("sku"))) {
                pack = p.getAsJsonObject();
            }
        }
        if (pack == null) {
            throw new IllegalArgumentException("no such pack: " + form.get("sku"));
        }
        JsonObject purchase = new JsonObject();
        purchase.addProperty("id", ids.incrementAndGet());
        long days = pack.get("sku").getAsString().contains("year") ? 365 : 30;
        purchase.addProperty("expiry", String.valueOf(System.currentTimeMillis() + days * 24 * 3600 * 1000));
        purchase.add("pack", pack);
        purchase.addProperty("token", form.get("token"));
        purchase.addProperty("order_id", form.get("order_id"));
        purchase.addProperty("paid", form.get("paid"));
        purchase.addProperty("priceAmountMicros", pack.get("price_micros").getAsString());
        purchase.addProperty("priceCurrencyCode", "USD");
        purchases.add(purchase);
        user.addProperty("pro", true);
        user.addProperty("expiry", purchase.get("expiry").getAsString());
        user.add("last_purchase", purchase);
        return purchase;
    }

    public JsonObject newUser(String name, String email, String dp, String googleId, String location, String playerId) {
        JsonObject user = new JsonObject();
        int id = ids.incrementAndGet();
        user.addProperty("id", id);
        user.addProperty("name", name);
        user.addProperty("email", email);
        user.addProperty("dp", dp);
        user.addProperty("googleid", googleId);
        user.addProperty("player_id", playerId);
        user.addProperty("location", location == null ? "US" : location);
        user.addProperty("pro", false);
        user.addProperty("pro_country", false);
        user.addProperty("isOldPro", false);
        user.addProperty("isOldSubs", false);
        user.addProperty("old_scans", 0);
        user.addProperty("tracking", true);
        user.addProperty("diff", (long) id * 7919L);
        user.add("scan_counts", new JsonObject());
        user.add("config", config());
        user.add("packs", packs());
        user.add("offers", offers());
        JsonObject announcement = new JsonObject();
        announcement.addProperty("title", "Welcome");
        announcement.addProperty("msg", "Scan any text with your camera and translate it.");
        user.add("announcement", announcement);
        users.put(id, user);
        return user;
    }

    static JsonObject config() {
        JsonObject config = new JsonObject();
        config.addProperty("langs_DO_server", "en,en");
        config.addProperty("translateScreen", 1);
        config.addProperty("isOCRSPACE", true);
        config.addProperty("free_vision_scans", 2);
        config.addProperty("auto_detect_reward", 5);
        config.addProperty("premium_minutes", 10);
        config.addProperty("offer_id", 1);
        config.addProperty("showOffer", false);
        return config;
    }

    static JsonArray packs() {
        JsonArray packs = new JsonArray();
        packs.add(pack("Monthly Premium", "premium_monthly", "4990000"));
        packs.add(pack("Yearly Premium", "premium_yearly", "29990000"));
        return packs;
    }

    static JsonObject pack(String name, String sku, String micros) {
        JsonObject pack = new JsonObject();
        pack.addProperty("name", name);
        pack.addProperty("sku", sku);
        pack.addProperty("price_micros", micros);
        return pack;
    }

    static JsonArray offers() {
        JsonArray offers = new JsonArray();
        JsonObject offer = new JsonObject();
        offer.addProperty("id", 1);
        offer.addProperty("title", "Remove ads for a year");
        offer.addProperty("price", "29.99");
        offer.addProperty("offer_price", "14.99");
        offer.addProperty("sku", "removeadspack");
        offer.addProperty("discount", "50");
        offers.add(offer);
        return offers;
    }

    JsonObject user(String id) {
        JsonObject user = users.get(Integer.parseInt(id));
        if (user == null) {
            throw new IllegalArgumentException("no such user: " + id);
        }
        return user;
    }

    JsonObject userOfToken(String token) {
        Integer id = token == null ? null : sessionsByToken.get(token);
        return id == null ? null : users.get(id);
    }

    JsonObject findBy(String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonObject user : users.values()) {
            if (user.has(key) && !user.get(key).isJsonNull() && user.get(key).getAsString().equals(value)) {
                return user;
            }
        }
        return null;
    }

    static JsonObject countryOf(String ip) {
        JsonObject answer = new JsonObject();
        String code = "";
        for (String[] row : COUNTRIES) {
            if (ip.startsWith(row[0])) {
                code = row[1];
            }
        }
        answer.addProperty("query", ip);
        answer.addProperty("countryCode", code);
        return answer;
    }

    static Object[] ok(Object body) {
        return new Object[]{200, body};
    }

    static JsonObject data(JsonObject inner) {
        JsonObject wrapper = new JsonObject();
        wrapper.add("data", inner);
        return wrapper;
    }

    static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error;
    }

    /** Decodes a form body or query string. */
    public static Map<String, String> parse(String encoded) {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            values.put(key, value);
        }
        return values;
    }
}
